/*
 * Applies one given Typeface both when measuring and when drawing, so the measured layout and the
 * drawn text use the same font.
 */
package app.util

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

/**
 * A TypefaceSpan that draws with the given Typeface (e.g. one loaded from the assets) rather than
 * a font family looked up by name.
 */
class CustomTypefaceSpan(family: String, private val typeface: Typeface) : TypefaceSpan(family) {

    /**
     * The family name passed to the parent plays no part in drawing here.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.typeface = typeface
    }

    override fun updateMeasureState(paint: TextPaint) {
        paint.typeface = typeface
    }
}
