package app.anim.mask

/**
 * Size and vertical position of the mask a SlidingAnimator draws its item through.
 */
class MaskHelper(
    val itemWidth: Int,
    val itemHeight: Float,
    val yCord: Float
)
