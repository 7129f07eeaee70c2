// Stand-in for material's BottomSheetBehavior: only the members this library calls.
package com.google.android.material.bottomsheet

import android.view.View

class BottomSheetBehavior<V : View> {
    @JvmField
    var peekHeight = 0
    // The bottom gesture inset
    @JvmField
    var j = 0
    @JvmField
    var computedPeekHeight = 0

    // Recomputes the sheet's peek height, kept above the gesture area
    fun G() {
        computedPeekHeight = peekHeight + j
    }
}
