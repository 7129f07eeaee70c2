// Stand-in for androidx CoordinatorLayout: only the members this library calls.
package androidx.coordinatorlayout.widget

import android.content.Context
import android.view.ViewGroup
import viewcompat.WindowInsetsWrapper

class CoordinatorLayout(context: Context) : ViewGroup(context) {
    // The insets last applied
    @JvmField
    var q: WindowInsetsWrapper? = null
    // Whether a status bar background is drawn
    @JvmField
    var r = false

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    }
}
