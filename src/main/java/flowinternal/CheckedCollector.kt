package flowinternal

import flow.FlowSink
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

/** Passes values on to collector, only from the coroutine context it was made for. */
class CheckedCollector(private var collector: FlowSink?, private val collectContext: CoroutineContext) : FlowSink {
    override suspend fun emit(value: Any?) {
        // After releaseIntercepted every emit fails, so a kept reference cannot feed a finished
        // collection.
        val sink = checkNotNull(collector) { "Emission after the flow was collected" }
        // Checks context equality, not thread; a mismatch throws before sink sees the value.
        check(coroutineContext == collectContext) { "Emission from another coroutine context than the collector's" }
        sink.emit(value)
    }

    fun releaseIntercepted() {
        collector = null
    }
}
