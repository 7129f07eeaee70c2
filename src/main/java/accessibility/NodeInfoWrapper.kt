/*
 * Wraps one AccessibilityNodeInfo, exposed through the public field info.
 */
package accessibility

import android.view.accessibility.AccessibilityNodeInfo

class NodeInfoWrapper(@JvmField val info: AccessibilityNodeInfo)
