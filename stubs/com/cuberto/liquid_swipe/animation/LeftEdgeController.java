// Stand-in for com.cuberto.liquid_swipe.animation.LeftEdgeController (Cuberto's liquid-swipe is not
// served here): the swipe back to the previous page, done at once without the wave animation.
package com.cuberto.liquid_swipe.animation;

import com.cuberto.liquid_swipe.LiquidPager;

public class LeftEdgeController {

    private final LiquidPager view;

    public boolean switchingPage = false;

    public LeftEdgeController(LiquidPager view) {
        this.view = view;
    }

    /**
     * With switchPage the pager goes back one page (nothing happens on the first page) and input
     * is unblocked, as at the end of the library's animation.
     */
    public void animateRight(float currentX, boolean switchPage, long duration) {
        if (switchPage && view.getCurrentItem() > 0) {
            view.blockInput(false);
            switchingPage = false;
            view.setCurrentItem(view.getCurrentItem() - 1, false);
        }
    }
}
