/*
 * Has a single method, so a lambda can receive a failed ConnectionOutcome.
 */
package failures

import connection.ConnectionOutcome

fun interface ConnectionFailedListener {
    fun onConnectionFailed(result: ConnectionOutcome)
}
