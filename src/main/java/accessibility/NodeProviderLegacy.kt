/*
 * A platform AccessibilityNodeProvider that hands node lookup, focus search and actions to a
 * TypedWrapper. Lookups that return a NodeInfoWrapper are unwrapped to its info.
 */
package accessibility

import android.os.Bundle
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityNodeProvider
import app.compat.TypedWrapper

open class NodeProviderLegacy(private val wrapper: TypedWrapper) : AccessibilityNodeProvider() {
    override fun createAccessibilityNodeInfo(virtualViewId: Int): AccessibilityNodeInfo? =
        wrapper.findSlot(virtualViewId)?.info

    /**
     * The focus type is passed to findItem as it is, not as a view id; no match gives null.
     */
    override fun findFocus(focus: Int): AccessibilityNodeInfo? = wrapper.findItem(focus)?.info

    override fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean =
        wrapper.performAction(virtualViewId, action, arguments)
}
