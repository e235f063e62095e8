/*
 * Runs a timed quiz over questions with answers. startProgressAnimation emits progress every 50
 * ms; progress 0 shows the current question, and when the countdown ends onAnswerSelected grades
 * currentSelectedIndex, updates score, incorrect ids and hearts, and advances. It then starts the
 * next countdown or raises a heart hint, while after the last question, or on a wrong answer with
 * no hearts, startTimer publishes correctCount a second later. Both kinds of subscription join
 * disposables, which onCleared disposes.
 */
package app.quest.ui;

import android.app.Application;

import com.welnenix.ghareeb.model.db.AppDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.leaderboard.model.UserRepository;
import app.leaderboard.model.UserData;
import app.progress2.QuestionWithAnswers;
import app.util.SoundPlayer;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public final class QuizViewModel extends AndroidViewModel {
    /**
     * When true, answers are still graded and highlighted, but incorrectAnswerIds is left
     * unchanged.
     */
    public boolean isReviewMode;
    public int currentQuestionIndex;
    public Disposable timerDisposable;
    public int correctCount;
    public long elapsedTicks;
    public long baseElapsedTicks;
    public final Application application;
    public final AppDatabase database;
    public final MutableLiveData<QuestionWithAnswers> currentQuestion;
    public List<QuestionWithAnswers> questions;
    public final CompositeDisposable disposables;
    public final SoundPlayer sounds;
    public int currentStageNum;
    public int currentSoraNum;
    public final MutableLiveData<Integer> mutableHearts;
    /**
     * heart9Event and heart0Event are set true when a lost heart leaves 9 or 0 hearts and the
     * matching help flag is false; no countdown starts in that case.
     */
    public final MutableLiveData<Boolean> heart9Event;
    public final MutableLiveData<Boolean> heart0Event;
    public UserData user;
    public final MutableLiveData<Float> mutableProgress;
    /**
     * -1 means no choice; it is reset when a question is shown, so a countdown that ends untouched
     * grades as wrong.
     */
    public int currentSelectedIndex;
    public final MutableLiveData<Integer> correctCountLiveData;
    public final MutableLiveData<Integer> highlightAnswerIndex;
    /**
     * Ids of questions answered wrongly outside review mode, each held at most once; a later
     * correct answer removes the id.
     */
    public final ArrayList<Integer> incorrectAnswerIds;

    public QuizViewModel(Application app) {
        super(app);
        application = app;
        new UserRepository(app);
        this.database = AppDatabase.Companion.getInstance(app.getApplicationContext());
        currentQuestion = new MutableLiveData<>();
        questions = Collections.emptyList();
        disposables = new CompositeDisposable();
        sounds = new SoundPlayer(app);
        currentStageNum = 1;
        currentSoraNum = 1;
        mutableHearts = new MutableLiveData<>();
        heart9Event = new MutableLiveData<>();
        heart0Event = new MutableLiveData<>();
        user = new UserData();
        mutableProgress = new MutableLiveData<>();
        currentSelectedIndex = -1;
        correctCountLiveData = new MutableLiveData<>();
        highlightAnswerIndex = new MutableLiveData<>();
        correctCountLiveData.setValue(Integer.valueOf(-1));
        incorrectAnswerIds = new ArrayList<>();
    }

    @Override
    public void onCleared() {
        disposables.dispose();
    }

    public final void startTimer() {
        // Publishes the number of correct answers one second later
        Disposable timer = Observable.timer(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object value) {
                        correctCountLiveData.setValue(correctCount);
                    }
                }, IgnoreErrorConsumer.INSTANCE);
        // Added to disposables so onCleared() also stops a timer that is still pending.
        disposables.add(timer);
    }

    /**
     * Grades the current choice and moves on; when a countdown completes it runs on the main
     * thread, as its LiveData setValue calls require.
     */
    public final void onAnswerSelected() {
        elapsedTicks = 0L;
        baseElapsedTicks = 0L;
        boolean heartLost = false;
        // Short-circuiting keeps -1 or an out-of-range index from reaching get(), so these grade
        // as wrong; an answer is right when its value is 1.
        boolean isCorrect = currentSelectedIndex >= 0 && currentSelectedIndex < questions.get(currentQuestionIndex).getAnswers().size()
                && questions.get(currentQuestionIndex).getAnswers().get(currentSelectedIndex).value == 1;
        if (!isReviewMode) {
            if (isCorrect) {
                if (incorrectAnswerIds.contains(questions.get(currentQuestionIndex).getQuestion().questionId)) {
                    // The boxed Integer makes remove() drop the id by value, not the element at
                    // that position.
                    incorrectAnswerIds.remove(Integer.valueOf(questions.get(currentQuestionIndex).getQuestion().questionId));
                }
            } else {
                if (!incorrectAnswerIds.contains(questions.get(currentQuestionIndex).getQuestion().questionId)) {
                    incorrectAnswerIds.add(Integer.valueOf(questions.get(currentQuestionIndex).getQuestion().questionId));
                }
            }
        }
        if (!isCorrect) {
            for (int i = 0; i < questions.get(currentQuestionIndex).getAnswers().size(); i++) {
                if (questions.get(currentQuestionIndex).getAnswers().get(i).value == 1) {
                    highlightAnswerIndex.setValue(i);
                    break;
                }
            }
            // Example: 10 hearts and a wrong answer leave 9 and set heartLost; with 0 hearts none
            // is taken and startTimer runs.
            if (user.getHearts() > 0) {
                user.setHearts(user.getHearts() - 1);
                mutableHearts.setValue(user.getHearts());
                heartLost = true;
            } else {
                startTimer();
            }
        } else {
            highlightAnswerIndex.setValue(currentSelectedIndex);
            correctCount++;
            sounds.play("correct_answer");
        }
        // With 5 questions index 4 is the last, so answering it starts the result timer instead of
        // another countdown.
        if (currentQuestionIndex < questions.size() - 1) {
            currentQuestionIndex++;
            // A lost heart may first show a one-time hint before the next question starts
            if (heartLost && user.getHearts() == 9 && !user.getHelp().getHeart_9()) {
                heart9Event.setValue(Boolean.TRUE);
            } else if (heartLost && user.getHearts() == 0 && !user.getHelp().getHeart_0()) {
                heart0Event.setValue(Boolean.TRUE);
            } else {
                // The first tick waits 2000 ms, so the highlighted answer stays on the current
                // question for 2 s before progress 0 shows the next one.
                startProgressAnimation(2000L);
            }
        } else {
            startTimer();
        }
    }

    public final void startProgressAnimation(long delayMs) {
        // Ticks every 50 ms; the elapsed tick count is turned into seconds of progress
        Observable ticks = Observable.interval(delayMs, 50L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());

        Observable elapsedTicksObs = ticks.map(new Function<Long, Long>() {
            @Override
            public Long apply(Long tick) {
                elapsedTicks = tick + baseElapsedTicks;
                return elapsedTicks;
            }
        });
        // takeUntil passes the matching tick and then completes: tick 401 (20 × 20 + 1) is last,
        // giving progress about 20.05, after which the completion action runs.
        Observable untilTimeUp = elapsedTicksObs.takeUntil(new TimerTickFilter(50L));
        Observable progressObs = untilTimeUp.map(new ProgressMapper(50L));
        timerDisposable = progressObs.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object value) {
                Float progress = (Float) value;
                // Only elapsed tick 0 maps to 0, so the next question is published once, at the
                // start of its countdown.
                if (Float.valueOf(0.0F).equals(progress)) {
                    currentSelectedIndex = -1;
                    currentQuestion.setValue(questions.get(currentQuestionIndex));
                }
                QuizViewModel.this.mutableProgress.setValue(progress);
            }
        }, TimerErrorLogger.INSTANCE, new Action() {
            @Override
            public final void run() {
                onAnswerSelected();
            }
        });
        disposables.add(timerDisposable);
    }
}
