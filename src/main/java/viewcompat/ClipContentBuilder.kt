/*
 * Sets a content's link URI, extras and flags, then builds a ClipContentInfo.
 */
package viewcompat

import android.net.Uri
import android.os.Bundle

interface ClipContentBuilder {
    fun setLinkUri(uri: Uri?)

    fun setExtras(extras: Bundle?)

    fun setFlagsValue(flags: Int)

    fun build(): ClipContentInfo
}
