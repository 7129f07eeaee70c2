/*
 * Receives a ConnectionOutcome, which holds the connection's error code.
 */
package client

import connection.ConnectionOutcome

interface ConnectionCallback {
    fun onConnectionResult(result: ConnectionOutcome)
}
