// Stand-in for com.cuberto.liquid_swipe.LiquidPager (Cuberto's liquid-swipe is not served here): a
// ViewPager without the liquid wave drawing, keeping the members the onboarding uses: blockInput
// and the left edge controller that goes back one page.
package com.cuberto.liquid_swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.cuberto.liquid_swipe.animation.LeftEdgeController;

public class LiquidPager extends ViewPager {

    public final LeftEdgeController leftEdgeController = new LeftEdgeController(this);

    private boolean inputBlocked = false;

    public LiquidPager(Context context) {
        super(context);
    }

    public LiquidPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * While blocked, touches do not swipe between pages.
     */
    public void blockInput(boolean block) {
        inputBlocked = block;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !inputBlocked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !inputBlocked && super.onTouchEvent(ev);
    }
}
