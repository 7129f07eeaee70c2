package scanner

import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import android.view.View
import vision.DetectedItem

/** A camera shown in previewView; onItem receives each item handed off from a detection. */
class CameraPreview(private val camera: Camera, @JvmField val previewView: View, @JvmField val onItem: (DetectedItem) -> Unit) {
    /**
     * When false, detections are not handed off to onItem.
     */
    @JvmField
    var active = true
    /**
     * Hand-offs are posted here, so onItem runs later on the main thread, never inside
     * detectOverlap.
     */
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    fun camera(): Camera = camera

    companion object {
        // The detection frame, in view pixels
        const val frameWidth = 800
        const val frameHeight = 600
    }
}
