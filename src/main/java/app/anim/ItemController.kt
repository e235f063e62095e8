/*
 * The set of calls through which a sliding animation reads the item count and drives the list it
 * moves over.
 */
package app.anim

/**
 * The list of items a SlidingAnimator slides over: it is locked while an item moves, selects the
 * item that comes to rest and redraws on every frame.
 */
interface ItemController {
    val count: Int

    fun setLocked(locked: Boolean)

    fun select(index: Int)

    fun refresh()
}
