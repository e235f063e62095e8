package com.welnenix.ghareeb.utils;

import android.content.Context;

import l.t.b.u;

/**
 * Slider Smooth scroller
 *
 */
public final class CenterSmoothScroller extends u {

    public CenterSmoothScroller(Context context, Context context2) {
        // Only the second context reaches super; the first is ignored.
        super(context2);
    }

    @Override
    public int j() {
        return -1;
    }
}
