/*
 * Fades the sora list container in from transparent over 350 ms after ScrollToSoraRunnable has
 * positioned the slider. It then consumes any pending selectedQuestionIndex by posting a
 * ScrollToPositionRunnable on the sora list, to run one second later.
 */
package app.main.stage;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welnenix.ghareeb.R;
import com.welnenix.ghareeb.ui.main.MainFragment;

public final class ParentFadeInRunnable implements Runnable {
    public final ScrollToSoraRunnable scrollToSora;

    public ParentFadeInRunnable(ScrollToSoraRunnable scrollToSora) {
        this.scrollToSora = scrollToSora;
    }

    @Override
    public final void run() {
        LinearLayout parent = (LinearLayout) this.scrollToSora.fragment.findCachedViewById(R.id.recyclerViewParent);
        if (parent != null) {
            // Alpha is set to 0 before the view is made visible, so the container does not flash
            // at full opacity before the fade starts.
            parent.setAlpha(0.0f);
            parent.setVisibility(View.VISIBLE);
            // animate() starts the animation by itself on a later frame, so setting the duration
            // afterwards still applies.
            ViewPropertyAnimator fadeIn = parent.animate().alpha(1.0f);
            fadeIn.setDuration(350);
            // selectedQuestionIndex is a one-shot request, bounded by the soras count. It is reset
            // to -1 before the view lookup, so it runs at most once and is dropped if the sora
            // list view is missing.
            if (MainFragment.mainViewModelOf(this.scrollToSora.fragment).selectedQuestionIndex > -1 && MainFragment.mainViewModelOf(this.scrollToSora.fragment).selectedQuestionIndex < MainFragment.mainViewModelOf(this.scrollToSora.fragment).soras.size()) {
                int position = MainFragment.mainViewModelOf(this.scrollToSora.fragment).selectedQuestionIndex;
                MainFragment.mainViewModelOf(this.scrollToSora.fragment).selectedQuestionIndex = -1;
                RecyclerView soraRecyclerView = (RecyclerView) this.scrollToSora.fragment.findCachedViewById(R.id.soraRecyclerView);
                if (soraRecyclerView != null) {
                    // The smooth scroll runs a second after the 350 ms fade was started.
                    soraRecyclerView.postDelayed(new ScrollToPositionRunnable(position, this), 1000);
                }
            }
        }
    }
}
