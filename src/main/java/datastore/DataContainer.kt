/*
 * A data store that runs a transform, exposes its flow source and can be released.
 */
package datastore

import flow.FlowSource

interface DataContainer {
    suspend fun collectFlow(transform: suspend (Any?) -> Any?): Any?

    fun getDelegate(): FlowSource

    fun release()
}
