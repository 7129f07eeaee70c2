/*
 * An upstream source that pushes its values into a given FlowSink.
 */
package source

import flow.FlowSink

interface UpstreamFlow {
    suspend fun collectInto(collector: FlowSink)
}
