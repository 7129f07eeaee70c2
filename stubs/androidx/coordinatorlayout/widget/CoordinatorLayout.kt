// Stand-in for androidx CoordinatorLayout: only the members this library calls.
package androidx.coordinatorlayout.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import viewcompat.WindowInsetsWrapper

class CoordinatorLayout(context: Context) : ViewGroup(context) {
    @JvmField
    var lastInsets: WindowInsetsWrapper? = null
    @JvmField
    var drawStatusBarBackground = false

    /**
     * Places no children, unlike androidx's CoordinatorLayout.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    }

    // A child's behaviour, handed the insets that reach the layout
    open class Behavior {
        open fun onApplyWindowInsets(parent: CoordinatorLayout, child: View, insets: WindowInsetsWrapper) = insets
    }
}
