package viewcompat

import android.view.View
import java.util.WeakHashMap

object ViewSupport {
    @JvmField
    val registry = WeakHashMap<View, Any>()
}
