/*
 * Logs Firebase Analytics events when the result screen reports progress. A win on a stage not
 * already passed logs stage_pass. If the current sora is also not yet passed and its answer ratio
 * reaches 60%, sura_pass is logged too. Independently of the win, if the current part's progress
 * counts as passed and its number is not yet in the user's guza_passed list, the number is added
 * and saved, and guza_pass is logged.
 */
package app.result.tasks;

import android.content.Context;
import android.os.Bundle;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welnenix.ghareeb.R;
import com.welnenix.ghareeb.ui.result.ResultFragment;

import app.main.stage.QuestionsViewModel;
import app.progress2.PartProgress;

public final class PassTracker implements Runnable {
    public final ResultFragment fragment;

    @Override
    public final void run() {
        ResultFragment resultFragment = this.fragment;
        // Both flags are read from the fragment, so nothing is logged on a loss or for a stage
        // already passed.
        if (resultFragment.isWin && !resultFragment.wasStagePassed) {
            ConstraintLayout backButton = (ConstraintLayout) resultFragment.findCachedViewById(R.id.back_button);
            // The context comes from the back button view, so the fragment's view must already
            // exist.
            Context context = backButton.getContext();
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
            // A logging failure is printed and swallowed so the checks below still run.
            try {
                Bundle bundle = new Bundle();
                analytics.logEvent("stage_pass", bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ResultFragment currentFragment = this.fragment;
            // The ratio is the answers for the current sora divided by its question count as a
            // float: 6 of 10 gives 0.6 and passes, while 5 of 10 gives 0.5 and does not.
            if (!currentFragment.isSoraPassed && ResultFragment.getMainViewModel(currentFragment).user.getSoraAnswersCount(ResultFragment.getMainViewModel(this.fragment).getCurrentSora().getSora().soraNum)
                    / (float) ResultFragment.getMainViewModel(this.fragment).getCurrentSora().getQuestionCount() >= 0.6f) {
                try {
                    Bundle bundle = new Bundle();
                    analytics.logEvent("sura_pass", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // This check runs on every call, win or not.
        QuestionsViewModel mainViewModel = ResultFragment.getMainViewModel(this.fragment);
        PartProgress partProgress = mainViewModel.progressRepository.getPartProgress(mainViewModel.user, mainViewModel.getCurrentSora().getSora().partNum);
        // The contains check keeps part numbers unique, so guza_pass is logged once per part; the
        // list is saved before logging.
        if (partProgress != null && partProgress.isPassed() && !mainViewModel.user.getGuza_passed().contains(partProgress.getPartNum())) {
            mainViewModel.user.getGuza_passed().add(partProgress.getPartNum());
            mainViewModel.userRepository.saveUserGuzaPassed(mainViewModel.user);
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(mainViewModel.application);
            try {
                Bundle bundle = new Bundle();
                analytics.logEvent("guza_pass", bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public PassTracker(ResultFragment fragment) {
        this.fragment = fragment;
    }
}
