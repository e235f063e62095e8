/*
 * Smooth scroller that, for horizontal scrolls, lines up the target view's start edge with the
 * list's start edge.
 */
package com.welnenix.ghareeb.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Slider Smooth scroller
 *
 */
public final class CenterSmoothScroller extends LinearSmoothScroller {

    public CenterSmoothScroller(Context ignoredContext, Context context) {
        super(context);
    }

    @Override
    public int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }
}
