// Stand-in for material's BottomSheetBehavior: only the members this library calls.
package com.google.android.material.bottomsheet

import android.view.View

class BottomSheetBehavior<V : View> {
    @JvmField
    var peekHeight = 0
    @JvmField
    var gestureInsetBottom = 0
    @JvmField
    var computedPeekHeight = 0

    // Keeps the sheet's peek height above the gesture area
    fun updatePeekHeight() {
        computedPeekHeight = peekHeight + gestureInsetBottom
    }
}
