package vision

import android.graphics.RectF

/** An item a detector found, its box in camera preview pixels. */
class DetectedItem(private val box: RectF) {
    /**
     * Returns the stored RectF itself; changing it changes this item's box.
     */
    fun boundingBox(): RectF = box
}
