/*
 * Wraps a platform WindowInsets. Equality follows the wrapped insets, and Impl exposes the
 * consumed state and the system gesture insets.
 */
package viewcompat

import android.graphics.Insets
import android.view.WindowInsets

class WindowInsetsWrapper(@JvmField val insets: WindowInsets) {
    @JvmField
    val impl = Impl(insets)

    fun systemWindowInsetTop(): Int = insets.systemWindowInsetTop

    /**
     * Two wrappers around equal insets compare equal, so the same values arriving again in a new
     * wrapper count as unchanged.
     */
    override fun equals(other: Any?): Boolean = other is WindowInsetsWrapper && insets == other.insets

    override fun hashCode(): Int = insets.hashCode()

    class Impl(private val insets: WindowInsets) {
        fun isConsumed(): Boolean = insets.isConsumed

        fun gestureInsets(): Insets = insets.getInsets(WindowInsets.Type.systemGestures())
    }
}
