/*
 * Drives an item's slide and offset animations, passing each animated value to the subclass's
 * setProgress and then refreshing the controller. slideOut and slideBack lock the controller for
 * the last or first item, and their end callbacks unlock it and select an item only when direction
 * and position match. animateOffset runs alongside and animates currentOffset into radius. This
 * class only reads direction and position, so they must be set before a slide ends.
 */
package app.anim

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import app.anim.mask.MaskHelper

abstract class SlidingAnimator(
    var itemWidth: Int,
    var itemHeight: Int,
    var radius: Float,
    var yCord: Float,
    val controller: ItemController
) {

    var length = 0f
    var position = 0
    var isDragging = false
    var isActive = true
    var isLocked = false
    var bitmap: Bitmap? = null
    var isRunning = false
    var currentOffset = 0f
    var targetOffset = 0f
    var animator: ValueAnimator? = null
    var matrix =
        Matrix()
    /**
     * CLEAR erases whatever this paint covers, while DST_OVER below draws only behind existing
     * pixels.
     */
    val clearPaint =
        Paint(0).apply {
            xfermode =
                PorterDuffXfermode(
                    PorterDuff.Mode.CLEAR
                )
            style =
                Paint.Style.FILL
            flags =
                Paint.ANTI_ALIAS_FLAG
        }

    val overPaint =
        Paint().apply {
            xfermode =
                PorterDuffXfermode(
                    PorterDuff.Mode.DST_OVER
                )
        }

    var direction = -1
    abstract fun setProgress(progress: Float)
    var drawer =
        MaskHelper(
            itemWidth,
            itemHeight.toFloat(),
            yCord
        )

    init {
        // Replaces the constructor radius with 70% of itemHeight, for example 70f for a height of
        // 100; drawer was already built from the constructor values before this runs.
        radius = itemHeight * .7f
    }


    fun slideOut(
        from: Float,
        isLast: Boolean
    ) {
        // The end value is itemWidth minus 2.2222223 times itemWidth, for example -122.2f for a
        // width of 100.
        if (isLast) controller.setLocked(true)
        // Slides the item fully off to the left
        val animator =
            createValueAnimator(
                from,
                (itemWidth - itemWidth * 2.2222223f),
                duration = 700L
            )
        animator.addListener(object :
            Animator.AnimatorListener {
            override fun onAnimationCancel(
                animation: Animator
            ) {
            }

            override fun onAnimationEnd(
                animation: Animator
            ) {
                // Only this branch unlocks: direction 0, position below controller.count + 1 and
                // the last item; any other end leaves the lock unchanged.
                if (direction == 0 && position < controller.count + 1 && isLast) {
                    controller.setLocked(false)
                    isLocked = false
                    controller.select(0)
                    controller.refresh()
                    onFinished()
                }
            }

            override fun onAnimationRepeat(
                animation: Animator
            ) {
            }

            override fun onAnimationStart(
                animation: Animator
            ) {
            }
        })
        animator.start()
    }

    /**
     * Returns an unstarted animator whose frames call setProgress and then refresh, so callers add
     * listeners and then call start.
     */
    fun createValueAnimator(
        start: Float,
        end: Float,
        duration: Long
    ) = ValueAnimator.ofFloat(start, end)
        .apply {
            var count = 0
            addUpdateListener {
                setProgress(it.animatedValue as Float)
                controller.refresh()
                count++
            }
            this.duration =
                duration
        }

    /**
     * Animates back to itemWidth; for the first item it also locks the controller and animates the
     * offset towards 70% of itemHeight over the same duration.
     */
    fun slideBack(
        from: Float,
        isFirst: Boolean,
        duration: Long
    ) {
        if (isFirst) controller.setLocked(true)
        val animator =
            createValueAnimator(
                from,
                itemWidth.toFloat(),
                duration
            )

        animator.addListener(object :
            Animator.AnimatorListener {
            override fun onAnimationCancel(
                animation: Animator
            ) {
            }

            override fun onAnimationEnd(
                animation: Animator
            ) {
                // Resets progress to 0 and selects index 1 only for direction 1, position above 0
                // and the first item.
                if (direction == 1 && position > 0 && isFirst) {
                    controller.setLocked(false)
                    setProgress(0f)
                    isLocked = false
                    controller.select(1)
                    controller.refresh()
                }
            }

            override fun onAnimationRepeat(
                animation: Animator
            ) {
            }

            override fun onAnimationStart(
                animation: Animator
            ) {
            }
        })
        if (isFirst) {
            val target = itemHeight * 0.7f
            animateOffset(target, duration)
        }
        animator.start()
    }

    fun animateOffset(target: Float, duration: Long) {
        // ValueAnimator.cancel also fires onAnimationEnd, which clears isRunning, so the flag is
        // set only after cancelling.
        animator?.cancel()
        isRunning = true

        // Starting from currentOffset lets a restarted animation continue from where the previous
        // one stopped.
        animator = ValueAnimator.ofFloat(currentOffset, target).apply {
            this.duration = duration
            addUpdateListener {

                currentOffset = it.animatedValue as Float
                radius = currentOffset
                setProgress(targetOffset)
                controller.refresh()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    this@SlidingAnimator.isRunning = false
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        animator?.start()
    }

    /**
     * Translates by whole item widths, for example index 3 with width 200 gives x 600, and resets
     * the offsets to match init.
     */
    open fun moveToPosition(index: Int) {
        matrix.setTranslate(
            itemWidth.toFloat() * index,
            0F
        )
        targetOffset = itemWidth.toFloat()
        currentOffset = itemHeight * 0.7f
    }

    open fun onFinished() {}
}
