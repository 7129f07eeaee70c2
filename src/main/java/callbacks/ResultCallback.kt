/*
 * Reports a query's outcome: a serializable value, or an SQLite error with its query.
 */
package callbacks

import java.io.Serializable

interface ResultCallback {
    fun reportSuccess(value: Serializable?)

    fun reportSqliteError(query: String?, params: HashMap<*, *>?)
}
