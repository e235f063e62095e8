/*
 * Renders a view into an ARGB_8888 bitmap by drawing it onto a canvas backed by that bitmap.
 */
package app.core.shared.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/**
 * Draws the view, as it is laid out now, into a new bitmap of its size.
 */
fun View.viewToBitmap(): Bitmap {
    // A view that has not been measured has zero width or height, and createBitmap throws for
    // that.
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    draw(Canvas(bitmap))
    return bitmap
}
