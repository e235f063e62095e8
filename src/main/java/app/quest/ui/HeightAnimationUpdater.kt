/*
 * Applies each animated value to the view's layout height while a ValueAnimator runs.
 */
package app.quest.ui

import android.animation.ValueAnimator
import android.view.View

internal class HeightAnimationUpdater(private val view: View):ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.layoutParams.height = animation.animatedValue as Int
        // Reassigning the same params makes the view lay itself out again.
        view.layoutParams = view.layoutParams
    }
}
