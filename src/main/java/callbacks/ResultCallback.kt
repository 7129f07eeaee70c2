package callbacks

import java.io.Serializable

interface ResultCallback {
    fun setExtra(value: Serializable?)

    fun reportSqliteError(query: String?, params: HashMap<*, *>?)
}
