/*
 * Observes a list of badges and, when the list has entries, posts an AchievementDialogShower with
 * that list on the fragment's achievements list view.
 */
package app.main.stage;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.welnenix.ghareeb.R;
import com.welnenix.ghareeb.ui.main.MainFragment;

import java.util.List;

public final class LevelUpObserver<T> implements Observer {
    public final MainFragment fragment;

    public LevelUpObserver(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        // The observed value must be a non-null List, because the cast and isEmpty assume it.
        List badges = (List) value;
        // An empty list shows nothing. The dialog is posted 1000 ms later on the achievements list
        // view, so that view must exist when the list changes.
        if (!badges.isEmpty()) {
            RecyclerView recyclerView = (RecyclerView) this.fragment.findCachedViewById(R.id.achievementsRecyclerView);
            // The delay is counted from this change, and the runnable runs on the view's UI
            // thread.
            recyclerView.postDelayed(new AchievementDialogShower(this, badges), 1000L);
        }
    }
}
