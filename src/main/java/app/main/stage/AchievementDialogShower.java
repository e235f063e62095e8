package app.main.stage;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.welnenix.ghareeb.R;
import com.welnenix.ghareeb.ui.main.MainFragment;

import app.achievement.Badge;
import app.achievements.LevelUpDialog;

import java.util.List;

/**
 * Shows the level-up dialog for the first pending badge only. Index 0 is read without a check, so
 * the list must be non-empty. LevelUpObserver ensures this before posting.
 */
public final class AchievementDialogShower implements Runnable {
    public final LevelUpObserver observer;
    public final List achievements;

    public AchievementDialogShower(LevelUpObserver observer, List achievements) {
        this.observer = observer;
        this.achievements = achievements;
    }

    @Override
    public final void run() {
        MainFragment fragment = this.observer.fragment;
        Badge achievement = (Badge) this.achievements.get(0);
        RecyclerView recyclerView = (RecyclerView) fragment.findCachedViewById(R.id.achievementsRecyclerView);
        // The view is gone when the user left the screen first; the new view's observer posts the
        // badge again.
        if (recyclerView == null) {
            return;
        }
        Context context = recyclerView.getContext();
        LevelUpDialog dialog = new LevelUpDialog(context, achievement);
        // The dismiss listener gets the same badge instance that is shown, so it can remove
        // exactly this entry from the pending achievements.
        dialog.setOnDismissListener(new AchievementDismissListener(fragment, achievement));
        dialog.show();
    }
}
