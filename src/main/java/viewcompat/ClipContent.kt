package viewcompat

import android.content.ClipData
import android.view.ContentInfo

interface ClipContent {
    fun unwrap(): ContentInfo

    fun getSource2(): Int

    fun getClip2(): ClipData

    fun getFlags2(): Int
}
