package app.quest.ui;

import android.app.Application;

import com.welnenix.ghareeb.model.db.AppDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.leaderboard.model.UserRepository;
import app.leaderboard.model.UserStats;
import app.progress2.QuestionWithAnswers;
import app.util.SoundPlayer;
import l.n.r;

/**
 * Runs one quiz: scores each answer, tracks hearts and the ids of wrongly answered questions, and
 * drives a countdown per question.
 */
public final class QuizViewModel extends l.n.a {
    public boolean isReviewMode;
    public int currentQuestionIndex;
    public m.a.q.b timerDisposable;
    public int correctCount;
    public long elapsedMs;
    public long baseElapsedMs;
    public final Application application;
    public final AppDatabase database;
    public final r<QuestionWithAnswers> currentQuestion;
    public List<QuestionWithAnswers> questions;
    public final m.a.q.a disposables;
    public final SoundPlayer sounds;
    public int currentStage;
    public int currentPart;
    public final r<Integer> mutableHearts;
    public final r<Boolean> heart9Event;
    public final r<Boolean> heart0Event;
    public UserStats userStats;
    public final r<Float> mutableProgress;
    public int currentSelectedIndex;
    public final r<Integer> correctCountLiveData;
    public final r<Integer> highlightAnswerIndex;
    public final ArrayList<Integer> incorrectAnswerIds;

    public QuizViewModel(Application app) {
        super(app);
        application = app;
        new UserRepository(app);
        this.database = AppDatabase.Companion.getInstance(app.getApplicationContext());
        currentQuestion = new r<>();
        questions = Collections.emptyList();
        disposables = new m.a.q.a();
        sounds = new SoundPlayer(app);
        currentStage = 1;
        currentPart = 1;
        mutableHearts = new r<>();
        heart9Event = new r<>();
        heart0Event = new r<>();
        userStats = new UserStats();
        mutableProgress = new r<>();
        // -1 means nothing is chosen; onAnswerSelected scores any index outside the answer list as
        // wrong.
        currentSelectedIndex = -1;
        correctCountLiveData = new r<>();
        highlightAnswerIndex = new r<>();
        // -1 can never be a real count, since correctCount starts at 0 and only grows.
        correctCountLiveData.i(Integer.valueOf(-1));
        incorrectAnswerIds = new ArrayList<>();
    }

    @Override
    public void a() {
        // Disposes every timer added to disposables, including timerDisposable.
        disposables.d();
    }

    public final void startTimer() {
        // Publishes the number of correct answers one second later
        m.a.q.b timer = m.a.f.h(1L, TimeUnit.SECONDS)
                .c(m.a.p.a.a.a())
                .g(m.a.v.a.b)
                .d(new m.a.s.c() {
                    @Override
                    public void d(Object value) {
                        correctCountLiveData.i(correctCount);
                    }
                }, IgnoreErrorConsumer.INSTANCE);
        // Added to disposables so a() also stops a timer that is still pending.
        disposables.c(timer);
    }

    public final void onAnswerSelected() {
        // Both are cleared so the next countdown counts from zero, not from the last tick.
        elapsedMs = 0L;
        baseElapsedMs = 0L;
        boolean heartLost = false;
        // The bounds check makes a timeout with index -1 a wrong answer instead of an exception;
        // an answer is right when its value is 1.
        boolean isCorrect = currentSelectedIndex >= 0 && currentSelectedIndex < questions.get(currentQuestionIndex).getAnswers().size()
                && questions.get(currentQuestionIndex).getAnswers().get(currentSelectedIndex).value == 1;
        // Review mode still scores the answer but leaves incorrectAnswerIds unchanged.
        if (!isReviewMode) {
            if (isCorrect) {
                if (incorrectAnswerIds.contains(questions.get(currentQuestionIndex).getQuestion().questionId)) {
                    // Integer.valueOf makes remove drop the id by value; remove(int) would drop by
                    // position.
                    incorrectAnswerIds.remove(Integer.valueOf(questions.get(currentQuestionIndex).getQuestion().questionId));
                }
            } else {
                // Each question id is kept at most once.
                if (!incorrectAnswerIds.contains(questions.get(currentQuestionIndex).getQuestion().questionId)) {
                    incorrectAnswerIds.add(Integer.valueOf(questions.get(currentQuestionIndex).getQuestion().questionId));
                }
            }
        }
        if (!isCorrect) {
            // Highlights the first answer marked 1; if none is marked, nothing is highlighted.
            for (int i = 0; i < questions.get(currentQuestionIndex).getAnswers().size(); i++) {
                if (questions.get(currentQuestionIndex).getAnswers().get(i).value == 1) {
                    highlightAnswerIndex.i(i);
                    break;
                }
            }
            // Hearts never go below zero; with none left, the count is published instead.
            if (userStats.getHearts() > 0) {
                userStats.setHearts(userStats.getHearts() - 1);
                mutableHearts.i(userStats.getHearts());
                heartLost = true;
            } else {
                startTimer();
            }
        } else {
            highlightAnswerIndex.i(currentSelectedIndex);
            correctCount++;
            sounds.play("correct_answer");
        }
        // On the last question the index stays where it is and the final count is published.
        if (currentQuestionIndex < questions.size() - 1) {
            currentQuestionIndex++;
            // A lost heart may first show a one-time hint before the next question starts
            if (heartLost && userStats.getHearts() == 9 && !userStats.getHelp().getHeart_9()) {
                heart9Event.i(Boolean.TRUE);
            } else if (heartLost && userStats.getHearts() == 0 && !userStats.getHelp().getHeart_0()) {
                heart0Event.i(Boolean.TRUE);
            } else {
                // Only this branch starts the next countdown, after a 2000 ms delay.
                startProgressAnimation(2000L);
            }
        } else {
            startTimer();
        }
    }

    public final void startProgressAnimation(long delayMs) {
        // Ticks every 50 ms; the elapsed tick count is turned into seconds of progress
        m.a.f source = m.a.f.b(delayMs, 50L, TimeUnit.MILLISECONDS).g(m.a.v.a.b);

        m.a.t.e.b.g elapsedMsObs = new m.a.t.e.b.g(source, new m.a.s.d_2<Long, Long>() {
            @Override
            public Long apply(Long it) {
                // Despite the name, elapsedMs holds a tick count plus baseElapsedMs, not
                // milliseconds.
                elapsedMs = it + baseElapsedMs;
                return elapsedMs;
            }
        });
        // Ticks become seconds: tick 20 maps to 1.0 and tick 401 to 20.05.
        m.a.t.e.b.m_2 obsFilter = new m.a.t.e.b.m_2(elapsedMsObs, new TimerTickFilter(50L));
        m.a.t.e.b.g progressObs = new m.a.t.e.b.g(obsFilter, new ProgressMapper(50L));
        timerDisposable = progressObs.c(m.a.p.a.a.a()).e(new m.a.s.c() {
            @Override
            public void d(Object value) {
                Float progress = (Float) value;
                // Progress 0.0 is the first tick, so the selection is cleared before the question
                // is published.
                if (Float.valueOf(0.0F).equals(progress)) {
                    currentSelectedIndex = -1;
                    currentQuestion.i(questions.get(currentQuestionIndex));
                }
                QuizViewModel.this.mutableProgress.i(progress);
            }
        }, TimerErrorLogger.INSTANCE, new m.a.s.a() {
            @Override
            public final void run() {
                // On completion the held selection is scored; if nothing was picked it is still -1
                // and counts as wrong.
                QuizViewModel viewModel = QuizViewModel.this;
                viewModel.onAnswerSelected();
            }
        }, m.a.t.b.a.c);
        disposables.c(timerDisposable);
    }
}
