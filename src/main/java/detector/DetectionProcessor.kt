/*
 * Receives detections inside a ValueHolder; the tests pass a SparseArray of items.
 */
package detector

import holder.ValueHolder

interface DetectionProcessor {
    fun detectOverlap(detections: ValueHolder)
}
