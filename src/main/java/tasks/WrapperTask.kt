/*
 * A Runnable that, for kind 1, passes item to the onItem callback of the CameraPreview target; any
 * other kind does nothing.
 */
package tasks

import app.compat.TypedWrapper
import scanner.CameraPreview
import vision.DetectedItem

class WrapperTask(private val wrapper: TypedWrapper, private val kind: Int, private val item: Any?) : Runnable {
    override fun run() {
        when (kind) {
            1 -> (wrapper.target as CameraPreview).onItem(item as DetectedItem)
        }
    }
}
