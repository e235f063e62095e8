/*
 * Scrolls the sora slider to a starting sora and reports that sora to the slider's position
 * listener. It then posts ParentFadeInRunnable to reveal the list.
 */
package app.main.stage;


import com.welnenix.ghareeb.R;
import com.welnenix.ghareeb.ui.main.MainFragment;
import com.welnenix.ghareeb.utils.SliderLayoutManager;

import java.util.List;

public final class ScrollToSoraRunnable implements Runnable {
    public final MainFragment fragment;
    public final List soras;

    public ScrollToSoraRunnable(MainFragment fragment, MainFragment.SorasObserver sorasObserver, List soras) {
        this.fragment = fragment;
        this.soras = soras;
    }

    @Override
    public final void run() {
        // The view is gone when the user left the screen first; a new view posts its own scroll.
        if (this.fragment.getView() == null) {
            return;
        }
        // The position is chosen in this order: selectedSoraIndex if in range, else the saved
        // sora_last_pos if in range, else 0. With 5 soras, selected 7 and saved 2 gives 2; saved
        // -1 gives 0.
        int position = MainFragment.mainViewModelOf(this.fragment).selectedSoraIndex;
        if (position < 0 || position >= this.soras.size()) {
            position = MainFragment.mainViewModelOf(this.fragment).user.getSora_last_pos();
            if (position < 0 || position >= this.soras.size()) {
                position = 0;
            } else {
                position = MainFragment.mainViewModelOf(this.fragment).user.getSora_last_pos();
            }
        }
        // scrollToPosition jumps without animation, and the listener is then called directly with
        // the same position.
        MainFragment.soraLayoutManagerOf(this.fragment).scrollToPosition(position);
        SliderLayoutManager.OnPositionChangeListener listener = MainFragment.soraLayoutManagerOf(this.fragment).listener;
        if (listener != null) {
            listener.onPositionSelected(position);
        }
        this.fragment.findCachedViewById(R.id.recyclerViewParent).postDelayed(new ParentFadeInRunnable(this), 0);
    }
}
