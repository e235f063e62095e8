/*
 * Shows the result screen after a quiz run. onCreate takes the activity-scoped QuestionsViewModel,
 * routes back presses through navigateBack and starts a streak check on the io scheduler.
 * onViewCreated then reads the run from its arguments and scores it, with a win at 60%. Outside
 * mistakes mode it records the best stage result in the user's SoraProgress, grants daily-goal
 * score, hearts and keys, and saves. Last it animates stars, shows the counters and wires both
 * buttons to ResultButtonAction. onViewCreated relies on mainViewModel, which onCreate sets only
 * when an activity is present.
 */
package com.welnenix.ghareeb.ui.result;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.leaderboard.model.SoraProgress;
import app.leaderboard.model.StageResult;
import app.leaderboard.model.UserData;
import app.main.stage.DailyGoalScoreAction;
import app.main.stage.QuestionsViewModel;
import app.main.stage.StreakCheckSubscriber;
import app.main.stage.StreakLiveDataAction;
import app.main.stage.StreakUpdater;
import app.result.tasks.PassTracker;
import app.util.ButtonSoundHelper;

import unnamed.StarAnimationTask;

import com.welnenix.ghareeb.R;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import androidx.navigation.fragment.NavHostFragment;

public final class ResultFragment extends Fragment {
    /**
     * Created on first lookup and cleared in onDestroyView, so a recreated view never gets
     * references to the old one.
     */
    public HashMap viewCache;
    /**
     * Correct answers from the answers_count argument; shown in ghareebNumText and stored as the
     * stage result when it improves on the saved one.
     */
    public int answersCount;
    /**
     * Enabled from the start; once registered in onCreate it takes the system back press, so
     * leaving the screen always goes through navigateBack.
     */
    public final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            navigateBack(ResultFragment.this);
        }
    };
    /**
     * True when the arguments lack a mistakes key; such runs save nothing and grant nothing, and
     * the repeat button passes mistakes_stage.
     */
    public boolean isMistakesMode;
    public boolean isSoraPassed;
    /**
     * True when answersCount / questionCount is at least 0.6, for example 6 of 10.
     */
    public boolean isWin;
    public QuestionsViewModel mainViewModel;
    /**
     * Fallback when the question_count argument is absent; the divisor of the score ratio and the
     * count saved with the stage.
     */
    public int questionCount = 10;
    public ArrayList<Integer> wrongAnswers = new ArrayList<>();
    /**
     * Whether the saved result for this stage already reached 60% before this run; it limits the
     * heart, key and help-screen rewards to a first pass.
     */
    public boolean wasStagePassed;

    public static final QuestionsViewModel getMainViewModel(ResultFragment resultFragment) {
        return resultFragment.mainViewModel;
    }

    /**
     * Leaves the result screen. The showFirstStageHelp flag is one-shot: it is cleared before
     * navigating, so only the next back press goes to the help screen and later ones go to the
     * main screen.
     */
    public static final void navigateBack(ResultFragment resultFragment) {
        // Uses mainViewModel, so it depends on onCreate having run with an activity.
        QuestionsViewModel quizViewModel = resultFragment.mainViewModel;
        if (quizViewModel.showFirstStageHelp) {
            quizViewModel.showFirstStageHelp = false;
            NavHostFragment.findNavController(resultFragment).navigate(R.id.action_resultFragment_to_firstStageHelpFragment, null);
            return;
        }
        NavHostFragment.findNavController(resultFragment).navigate(R.id.action_resultFragment_to_mainFragment, null);
    }

    /**
     * Finds a view by id under getView() and memoizes it; returns null while there is no root
     * view.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            // A null from findViewById is stored but reads as a miss, so the lookup is retried on
            // the next call.
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentActivity activity = getActivity();
        if (activity != null) {
            // Registered with this fragment as lifecycle owner, so the callback is active only
            // while the fragment is.
            activity.getOnBackPressedDispatcher().addCallback(this, this.backPressedCallback);
            // Activity-scoped, so the same QuestionsViewModel and user data are shared with the quiz
            // screens.
            QuestionsViewModel quizViewModel = new ViewModelProvider(activity).get(QuestionsViewModel.class);
            this.mainViewModel = quizViewModel;
            UserData userData = quizViewModel.user;
            // Locale.ENGLISH keeps the dd-MM-yyyy text independent of the device locale; the same
            // formatter goes to both the updater and the check.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            StreakUpdater streakUpdater = new StreakUpdater(quizViewModel, simpleDateFormat, userData);
            // The streak check runs on the io scheduler, and StreakLiveDataAction receives the
            // completion on the main thread.
            Disposable disposable = Completable.create(new StreakCheckSubscriber(userData, streakUpdater, simpleDateFormat))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new StreakLiveDataAction(quizViewModel, userData));
            // The subscription is added to the view model's disposables, so the view model holds
            // it rather than this fragment.
            quizViewModel.disposables.add(disposable);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_result2, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are released at this point, so cached references to them must go; the map
        // itself is kept for the next view.
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Without arguments all scoring is skipped and only the counters and buttons below are set
        // up, with answersCount left at 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.answersCount = arguments.getInt("answers_count", 0);
            this.questionCount = arguments.getInt("question_count", 10);
            // Only a missing key selects mistakes mode; a present but null list still means normal
            // mode, with an empty wrongAnswers.
            if (arguments.containsKey("mistakes")) {
                ArrayList<Integer> mistakes = arguments.getIntegerArrayList("mistakes");
                if (mistakes == null) {
                    mistakes = new ArrayList<>();
                }
                this.wrongAnswers = mistakes;
            } else {
                this.isMistakesMode = true;
            }
            // Example: 7 of 10 gives 0.7, which is a win earning one star; 8 of 10 gives 0.8 and
            // two stars.
            final float scoreRatio = ((float) this.answersCount) / ((float) this.questionCount);
            this.isWin = scoreRatio >= 0.6f;
            this.isSoraPassed = this.mainViewModel.getCurrentSora().isPassed();
            ((ConstraintLayout) findCachedViewById(R.id.bgLayout))
                    .setBackgroundResource(this.isWin ? R.drawable.result_win_rounded : R.drawable.result_lose_rounded);
            ((ImageView) findCachedViewById(R.id.resultImage)).setImageResource(this.isWin ? R.drawable.winner : R.drawable.loser);
            // Mistakes runs show only a win or lose title and clear the content text; all saving
            // and rewards below are skipped.
            if (this.isMistakesMode) {
                if (this.isWin) {
                    TextView titleText = (TextView) findCachedViewById(R.id.resultTitleText);
                    titleText.setText(getString(R.string.result_win_title));
                    TextView contentText = (TextView) findCachedViewById(R.id.resultContentText);
                    contentText.setText("");
                } else {
                    TextView titleText = (TextView) findCachedViewById(R.id.resultTitleText);
                    titleText.setText(getString(R.string.result_lose_title));
                    TextView contentText = (TextView) findCachedViewById(R.id.resultContentText);
                    contentText.setText("");
                }
            } else {
                // The sora and stage numbers read here are the keys for the saved progress updated
                // below.
                final int soraNumber = this.mainViewModel.getCurrentSora().getSora().soraNum;
                final int stageNum = this.mainViewModel.getCurrentStage().getStageNum();
                // If the user has no progress for this sora, a new SoraProgress is created and
                // stored, so later changes to it become part of the user data.
                SoraProgress userSora = this.mainViewModel.user.getUserSora(soraNumber);
                if (userSora == null) {
                    userSora = new SoraProgress();
                }
                if (!this.mainViewModel.user.containsUserSora(soraNumber)) {
                    this.mainViewModel.user.putUserSora(soraNumber, userSora);
                }
                if (this.isWin) {
                    TextView titleText = (TextView) findCachedViewById(R.id.resultTitleText);
                    titleText.setText(getString(R.string.result_win_title));
                    TextView contentText = (TextView) findCachedViewById(R.id.resultContentText);
                    String winFormat = getString(R.string.result_win_content);
                    Object[] formatArgs = new Object[2];
                    formatArgs[0] = this.mainViewModel.getCurrentStage().getStageNumText();
                    formatArgs[1] = this.mainViewModel.getCurrentSora().getSora().name;
                    // Fills result_win_content with the stage number text first and the sora name
                    // second.
                    String winText = String.format(winFormat, Arrays.copyOf(formatArgs, 2));
                    contentText.setText(winText);
                } else {
                    TextView titleText = (TextView) findCachedViewById(R.id.resultTitleText);
                    titleText.setText(getString(R.string.result_lose_title));
                    TextView contentText = (TextView) findCachedViewById(R.id.resultContentText);
                    String loseFormat = getString(R.string.result_lose_content);
                    // The single argument is the string "%60", since 100 * 0.6f is cast to the int
                    // 60.
                    String loseText = String.format(loseFormat, Arrays.copyOf(new Object[]{"%" + (int) (100 * 0.6f)}, 1));
                    contentText.setText(loseText);
                }
                // With nothing saved a new StageResult is used, so the comparison and the gain
                // below start from its initial result.
                StageResult stageResult = userSora.getStage(stageNum);
                if (stageResult == null) {
                    stageResult = new StageResult();
                }
                // Reads the saved result before it is overwritten below; for example, a saved 5 of
                // 10 gives 0.5, so the stage was not yet passed.
                StageResult previousStage = userSora.getStage(stageNum);
                if (previousStage != null) {
                    this.wasStagePassed = ((float) previousStage.getResult()) / ((float) previousStage.getCount()) >= 0.6f;
                }
                // Keeps the best score: a run that does not beat the saved one, such as 6 after a
                // saved 8, only replaces the wrong-answer list and then recomputes, reloads and
                // saves.
                if (userSora.containsStage(stageNum) && this.answersCount <= stageResult.getResult()) {
                    // No improvement over the saved result: only the wrong answers are updated
                    StageResult savedStage = userSora.getStage(stageNum);
                    if (savedStage != null) {
                        savedStage.setWrong_answers(this.wrongAnswers);
                    }
                    QuestionsViewModel quizViewModel = this.mainViewModel;
                    quizViewModel.computeLevel();
                    quizViewModel.loadSoras();
                    quizViewModel.userRepository.saveUserSoraStage(quizViewModel.user, soraNumber, stageNum);
                } else {
                    // Gain over the saved result; for example, 8 after a saved 6 adds 2 toward the
                    // daily goal, and a negative gain adds nothing.
                    int scoreGain = this.answersCount - stageResult.getResult();
                    QuestionsViewModel quizViewModel = this.mainViewModel;
                    if (scoreGain >= 0) {
                        quizViewModel.resetDailyGoal(quizViewModel.user).subscribe(new DailyGoalScoreAction(quizViewModel, scoreGain));
                    }
                    // The new result, count and wrong answers are written and put before
                    // computeLevel and saveUserSoraStage, so both see this run's score.
                    stageResult.setResult(this.answersCount);
                    stageResult.setCount(this.questionCount);
                    stageResult.setWrong_answers(this.wrongAnswers);
                    userSora.putStage(stageNum, stageResult);
                    quizViewModel.computeLevel();
                    quizViewModel.loadSoras();
                    quizViewModel.userRepository.saveUserSoraStage(quizViewModel.user, soraNumber, stageNum);
                    // Passing the stage for the first time earns two hearts, capped at 10
                    if (this.isWin && !this.wasStagePassed) {
                        UserData userData = this.mainViewModel.user;
                        // Example: 9 hearts become 11, and the next line caps them at 10.
                        userData.setHearts(userData.getHearts() + 2);
                        userData.setHearts(Math.min(userData.getHearts(), 10));
                        this.mainViewModel.updateHearts();
                    }
                    // Keys: 2 for a first-time perfect pass, 1 for a first-time pass or a repeated perfect score
                    boolean isPerfect = stageResult.getResult() / stageResult.getCount() == 1;
                    if (!this.wasStagePassed) {
                        if (!isPerfect) {
                            if (this.isWin) {
                                UserData userData = this.mainViewModel.user;
                                userData.setKeys(userData.getKeys() + 1);
                            }
                        } else {
                            UserData userData = this.mainViewModel.user;
                            userData.setKeys(userData.getKeys() + 2);
                        }
                    } else if (isPerfect) {
                        UserData userData = this.mainViewModel.user;
                        userData.setKeys(userData.getKeys() + 1);
                    }
                    // Runs after every improving run, even when no key was added.
                    this.mainViewModel.updateKeys();
                }
                // First pass of the very first stage leads to the help screen on leaving
                if (this.mainViewModel.getCurrentSora().getSora().soraNum == 1) {
                    if (this.mainViewModel.getCurrentStage().getStageNum() == 1 && this.isWin && !this.wasStagePassed) {
                        // Read and cleared once by navigateBack, so only the next exit leads to
                        // the help screen.
                        this.mainViewModel.showFirstStageHelp = true;
                    }
                }
            }
            ((ImageView) findCachedViewById(R.id.star1)).setImageResource(R.drawable.main_star_nun);
            ((ImageView) findCachedViewById(R.id.star2)).setImageResource(R.drawable.main_star_nun);
            ((ImageView) findCachedViewById(R.id.star3)).setImageResource(R.drawable.main_star_nun);
            // One star each for reaching 60%, 80% and 100%
            if (scoreRatio == 1.0f) {
                // Full score: the win sound plays, then star tasks 0, 1 and 2 are posted on the
                // three stars at 100, 350 and 600 ms.
                final ImageView starView = (ImageView) findCachedViewById(R.id.star1);
                Context context = starView.getContext();
                // The sound plays only when ButtonSoundHelper reports sound as enabled for this
                // context; the same check repeats in every branch.
                if (ButtonSoundHelper.isSoundEnabled(context)) {
                    ButtonSoundHelper.playSound(context, R.raw.win);
                }
                ((ImageView) findCachedViewById(R.id.star1)).postDelayed(new StarAnimationTask(0, this), 100L);
                ((ImageView) findCachedViewById(R.id.star2)).postDelayed(new StarAnimationTask(1, this), 350L);
                ((ImageView) findCachedViewById(R.id.star3)).postDelayed(new StarAnimationTask(2, this), 600L);
            } else if (scoreRatio >= 0.8f) {
                // From 80% up to below 100%, for example 8 or 9 of 10: star tasks 3 and 4 at 100
                // and 350 ms.
                final ImageView starView = (ImageView) findCachedViewById(R.id.star1);
                Context context = starView.getContext();
                if (ButtonSoundHelper.isSoundEnabled(context)) {
                    ButtonSoundHelper.playSound(context, R.raw.win);
                }
                ((ImageView) findCachedViewById(R.id.star1)).postDelayed(new StarAnimationTask(3, this), 100L);
                ((ImageView) findCachedViewById(R.id.star2)).postDelayed(new StarAnimationTask(4, this), 350L);
            } else if (scoreRatio >= 0.6f) {
                // From 60% up to below 80%: only star task 5, on the first star.
                final ImageView starView = (ImageView) findCachedViewById(R.id.star1);
                Context context = starView.getContext();
                if (ButtonSoundHelper.isSoundEnabled(context)) {
                    ButtonSoundHelper.playSound(context, R.raw.win);
                }
                ((ImageView) findCachedViewById(R.id.star1)).postDelayed(new StarAnimationTask(5, this), 100L);
            } else {
                // Below 60% only the lose sound plays, and all three stars keep the image set
                // above.
                final ImageView starView = (ImageView) findCachedViewById(R.id.star1);
                Context context = starView.getContext();
                if (ButtonSoundHelper.isSoundEnabled(context)) {
                    ButtonSoundHelper.playSound(context, R.raw.lose);
                }
            }
            // PassTracker gets this fragment and runs on a new thread, after the stars have been
            // scheduled.
            new Thread(new PassTracker(this)).start();
        }
        // The counters are set after the rewards above, so hearts and keys already include this
        // run's gains.
        TextView heartNumText = (TextView) findCachedViewById(R.id.heartNumText);
        heartNumText.setText(String.valueOf(this.mainViewModel.user.getHearts()));
        TextView keyNumText = (TextView) findCachedViewById(R.id.keyNumText);
        keyNumText.setText(String.valueOf(this.mainViewModel.user.getKeys()));
        TextView ghareebNumText = (TextView) findCachedViewById(R.id.ghareebNumText);
        ghareebNumText.setText(String.valueOf(this.answersCount));
        ConstraintLayout backButton = (ConstraintLayout) findCachedViewById(R.id.back_button);
        // Action 0 leaves the screen and action 1 repeats the stage; each is wrapped in a
        // ButtonSoundClickListener with button_sound.
        ResultButtonAction backAction = new ResultButtonAction(0, this);
        backButton.setOnClickListener(new ButtonSoundHelper.ButtonSoundClickListener(backButton, backAction, R.raw.button_sound));
        ConstraintLayout repeatButton = (ConstraintLayout) findCachedViewById(R.id.repeat_button);
        ResultButtonAction repeatAction = new ResultButtonAction(1, this);
        repeatButton.setOnClickListener(new ButtonSoundHelper.ButtonSoundClickListener(repeatButton, repeatAction, R.raw.button_sound));
    }
}
