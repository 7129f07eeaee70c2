/*
 * Checks that TypedWrapper passes callback calls on to its target. Replies reach a ReplySink, and
 * a connection outcome either asks a ServiceClient for its remote service or reaches its failure
 * listener. The sink and the client record each call in lists, and the asserts read those lists.
 */
package app.compat

import channel.ReplySink
import client.ServiceClient
import connection.ConnectionOutcome
import failures.ConnectionFailedListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class CallbackRolesTest {
    private val sent = ArrayList<List<Any?>>()
    private val sink = object : ReplySink {
        override fun sendSuccess(result: Any?) {
            sent.add(listOf("success", result))
        }

        override fun sendError(details: Any?, code: String, message: String?) {
            // Error entries store the code first, so an expected error entry starts with its code.
            sent.add(listOf(code, message, details))
        }
    }

    @Test
    fun repliesReachTheSink() {
        val params = hashMapOf("id" to 1)

        TypedWrapper(0, sink).reportSuccess("saved")
        TypedWrapper(0, sink).reportSqliteError("SELECT 1", params)

        // reportSqliteError is expected to arrive as code sqlite_error, with the query as the
        // message and params as the details.
        assertEquals(listOf(listOf("success", "saved"), listOf("sqlite_error", "SELECT 1", params)), sent)
    }

    private val asked = ArrayList<Set<String>>()
    private val failures = ArrayList<ConnectionOutcome>()

    private fun client(listener: ConnectionFailedListener?) =
        object : ServiceClient(setOf("profile"), listener?.let { TypedWrapper(0, it) }) {
            override fun getRemoteService(accountAccessor: Any?, scopes: Set<String>) {
                asked.add(scopes)
            }
        }

    @Test
    fun successAsksForTheRemoteService() {
        // Outcome 0 should request the remote service with the client's scopes and should not
        // touch the listener.
        TypedWrapper(0, client { failures.add(it) }).onConnectionResult(ConnectionOutcome(0))

        assertEquals(listOf(setOf("profile")), asked)
        assertTrue(failures.isEmpty())
    }

    @Test
    fun failureGoesToTheListenerWhenThereIsOne() {
        val outcome = ConnectionOutcome(7)

        TypedWrapper(0, client { failures.add(it) }).onConnectionResult(outcome)
        // Without a listener, the failure should be dropped and the remote service should not be
        // requested.
        TypedWrapper(0, client(null)).onConnectionResult(outcome)

        assertEquals(1, failures.size)
        assertSame(outcome, failures[0])
        assertTrue(asked.isEmpty())
    }
}
