/*
 * Gives read access to a platform ContentInfo's source, clip and flags, and to the unwrapped
 * object.
 */
package viewcompat

import android.content.ClipData
import android.view.ContentInfo

interface ClipContent {
    fun unwrap(): ContentInfo

    fun getSource(): Int

    fun getClip(): ClipData

    fun getFlags(): Int
}
