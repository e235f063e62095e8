/*
 * Removes a badge from the fragment's pending-badge list once its level-up dialog is dismissed,
 * and writes the shorter list back so observers of that LiveData are notified with what remains.
 */
package app.main.stage;

import android.content.DialogInterface;

import com.welnenix.ghareeb.ui.main.MainFragment;

import app.achievement.Badge;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class AchievementDismissListener implements DialogInterface.OnDismissListener {
    public final MainFragment fragment;
    public final Badge achievement;

    public AchievementDismissListener(MainFragment fragment, Badge achievement) {
        this.fragment = fragment;
        this.achievement = achievement;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        List pending = MainFragment.achievementsOf(this.fragment).summaryLiveData.getValue();
        if (pending != null) {
            List remaining = CollectionsKt.toMutableList(pending);
            // remove drops only the first equal element, so a duplicate badge stays pending.
            remaining.remove(this.achievement);
            MainFragment.achievementsOf(this.fragment).summaryLiveData.setValue(remaining);
        }
    }
}
