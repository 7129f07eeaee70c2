/*
 * A flow that can be run, pushing its values into a FlowSink collector.
 */
package flow

interface FlowSource {
    suspend fun runSuspend(collector: FlowSink)
}
