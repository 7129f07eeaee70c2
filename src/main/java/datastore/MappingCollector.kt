package datastore

import flow.FlowSink

/** Hands each upstream store state on to collector as the data it holds. */
class MappingCollector(private val collector: FlowSink, @JvmField val kind: Int) : FlowSink {
    override suspend fun emit(value: Any?) {
        // A read error throws and stops the upstream, so later states never arrive.
        when (value) {
            is DataState -> collector.emit(value.data)
            is ReadErrorState -> throw value.readException
            else -> throw IllegalStateException("No data in state $value")
        }
    }
}
