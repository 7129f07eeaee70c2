/*
 * Receives a reply: a success result, or an error with code, message and details.
 */
package channel

interface ReplySink {
    fun sendSuccess(result: Any?)

    fun sendError(details: Any?, code: String, message: String?)
}
