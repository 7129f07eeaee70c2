/*
 * Layout params that carry the CoordinatorLayout behaviour for the child they are attached to.
 */
package app.compat

import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout

class ChildLayoutParams(width: Int, height: Int) : ViewGroup.LayoutParams(width, height) {
    @JvmField
    var behavior: CoordinatorLayout.Behavior? = null
}
