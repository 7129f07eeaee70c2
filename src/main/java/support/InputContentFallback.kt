package support

import android.content.ClipDescription
import android.net.Uri

/** Holds an input content's parts on devices below API 25. */
class InputContentFallback(
    @JvmField val contentUri: Uri,
    @JvmField val description: ClipDescription,
    @JvmField val linkUri: Uri?,
    @JvmField val kind: Int
)
