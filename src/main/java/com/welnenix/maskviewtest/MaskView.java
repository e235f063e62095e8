/*
 * View that punches a transparent circle through what is already drawn on its canvas, then draws
 * its children on top. The circle's centre and radius are plain fields whose setters only store
 * the value, so a new circle shows at the next draw pass.
 */
package com.welnenix.maskviewtest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

/**
 * Custom View that clears a circular focus area from its drawing
 */
public final class MaskView extends View {

    public float radiusFocusArea;

    public float cx;
    public float cy;

    public MaskView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The defaults put a circle of radius 150 at (150, 150), so it just touches the left and
        // top edges.
        this.radiusFocusArea = 150f;
        this.cx = 150f;
        this.cy = 150f;
    }

    /**
     * Clears the circular focus area before the children are drawn.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        if (canvas != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.TRANSPARENT);
            // CLEAR zeroes the pixels under the circle whatever the paint colour is, so the
            // transparent colour has no effect of its own.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawCircle(cx, cy, radiusFocusArea, paint);
        }

        super.dispatchDraw(canvas);
    }


    public final float getRadiusFocusArea() {
        return radiusFocusArea;
    }

    public final void setRadiusFocusArea(float radius) {
        radiusFocusArea = radius;
    }

    public final float getCx() {
        return cx;
    }

    public final void setCx(float centerX) {
        cx = centerX;
    }

    public final float getCy() {
        return cy;
    }

    public final void setCy(float centerY) {
        cy = centerY;
    }


}
