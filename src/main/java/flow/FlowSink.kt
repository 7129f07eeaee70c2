/*
 * Receives a flow's values, with one suspending emit call per value.
 */
package flow

interface FlowSink {
    suspend fun emit(value: Any?)
}
