/*
 * Smoothly scrolls the sora slider to a stored position with the layout manager's own
 * SmoothScroller; ParentFadeInRunnable posts it for a pending question index.
 */
package app.main.stage;

import androidx.recyclerview.widget.RecyclerView;

import com.welnenix.ghareeb.ui.main.MainFragment;
import com.welnenix.ghareeb.utils.SliderLayoutManager;

public final class ScrollToPositionRunnable implements Runnable {
    public final int position;
    public final ParentFadeInRunnable parentFadeInRunnable;

    public ScrollToPositionRunnable(int position, ParentFadeInRunnable parentFadeInRunnable) {
        this.position = position;
        this.parentFadeInRunnable = parentFadeInRunnable;
    }

    @Override
    public final void run() {
        // No scroll starts while the manager's recyclerView is null, and this check runs after the
        // one-second delay, not when the task was posted.
        if (MainFragment.soraLayoutManagerOf(this.parentFadeInRunnable.scrollToSora.fragment).recyclerView != null) {
            SliderLayoutManager manager = MainFragment.soraLayoutManagerOf(this.parentFadeInRunnable.scrollToSora.fragment);
            // Aim the manager's scroller at the target and start a smooth scroll
            RecyclerView.SmoothScroller scroller = manager.smoothScroller;
            scroller.setTargetPosition(this.position);
            manager.startSmoothScroll(scroller);
        }
    }
}
