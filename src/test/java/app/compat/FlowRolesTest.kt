/*
 * Checks TypedWrapper's flow roles: a block-built source that emits only from its collector's
 * context, an upstream that turns store states into their data, and a forwarding DataContainer. It
 * also checks that holders start empty, that store states are updated by version, and that a
 * listener can be removed. Coroutines run without a dispatcher, so each call finishes inline
 * before run returns.
 */
package app.compat

import datastore.DataContainer
import datastore.DataState
import datastore.FinalState
import datastore.ReadErrorState
import datastore.StoreState
import datastore.UninitializedState
import flow.FlowSink
import flow.FlowSource
import observers.StateListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import source.UpstreamFlow
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

class FlowRolesTest {
    /**
     * A context element that differs from the empty context; it is used to emit from a different
     * context.
     */
    private object OtherContext : CoroutineContext.Element, CoroutineContext.Key<OtherContext> {
        override val key: CoroutineContext.Key<*> get() = this
    }

    /**
     * Starts the suspend block on the calling thread. The result!! assumes nothing suspended,
     * because no dispatcher could resume the block later.
     */
    private fun <T> run(context: CoroutineContext = EmptyCoroutineContext, block: suspend () -> T): Result<T> {
        var result: Result<T>? = null
        block.startCoroutine(Continuation(context) { result = it })
        return result!!
    }

    private val received = ArrayList<Any?>()
    private val collector = object : FlowSink {
        override suspend fun emit(value: Any?) {
            received.add(value)
        }
    }

    @Test
    fun blockValuesReachTheCollector() {
        // The emit calls inside the block should reach collector, and both values should arrive in
        // order.
        run { TypedWrapper { emit(1); emit(2) }.runSuspend(collector) }.getOrThrow()

        assertEquals(listOf(1, 2), received)
    }

    @Test
    fun emitFromAnotherContextFails() {
        val source = TypedWrapper {
            val checked = this
            // Emitting from a coroutine started with OtherContext must fail the context check, and
            // getOrThrow rethrows that failure out of the source.
            run(OtherContext) { checked.emit(1) }.getOrThrow()
        }

        assertTrue(run { source.runSuspend(collector) }.exceptionOrNull() is IllegalStateException)
        assertTrue(received.isEmpty())
    }

    /**
     * Builds an upstream-kind wrapper whose flow emits the given states in order.
     */
    private fun upstream(vararg states: StoreState) = TypedWrapper(0, object : UpstreamFlow {
        override suspend fun collectInto(collector: FlowSink) {
            states.forEach { collector.emit(it) }
        }
    })

    @Test
    fun upstreamStatesArriveAsTheirData() {
        val error = RuntimeException("read failed")

        run { upstream(DataState("a", 1), DataState("b", 2)).runSuspend(collector) }.getOrThrow()
        // The read error should be thrown at its own state, so DataState c never arrives and
        // received holds only a and b.
        val failure = run { upstream(ReadErrorState(error, 3), DataState("c", 4)).runSuspend(collector) }

        assertEquals(listOf("a", "b"), received)
        assertSame(error, failure.exceptionOrNull())
    }

    @Test
    fun containerCallsReachTheTarget() {
        val delegate = TypedWrapper { emit(0) }
        val container = TypedWrapper(0, object : DataContainer {
            // Returns the transform's result, so "stored" becomes "stored!".
            override suspend fun collectFlow(transform: suspend (Any?) -> Any?) = transform("stored")

            override fun getDelegate(): FlowSource = delegate

            override fun release() {
            }
        })

        assertEquals("stored!", run { container.collectFlow { "$it!" } }.getOrThrow())
        assertSame(delegate, container.getDelegate())
    }

    @Test
    fun holderKindsStartEmpty() {
        // Kinds 17, 19 and 25 are expected to start as a zero counter, the uninitialized store
        // state and an empty set.
        assertEquals(0, (TypedWrapper(17).target as AtomicInteger).get())
        assertSame(UninitializedState.VALUE, TypedWrapper(19).getState())
        assertTrue((TypedWrapper(25).target as Set<*>).isEmpty())
    }

    @Test
    fun storeStateRecoversFromReadErrorTakesNewerDataAndKeepsFinal() {
        val store = TypedWrapper(19)
        val newer = DataState("b", 2)
        val final = FinalState(3)

        // Trace: the read error at version 1 is replaced by data a at version 1. Data b at version
        // 2 is newer, so it is taken. Data old at version 1 is older, so it is ignored, which
        // leaves newer.
        store.updateState(ReadErrorState(RuntimeException(), 1))
        store.updateState(DataState("a", 1))
        store.updateState(newer)
        store.updateState(DataState("old", 1))
        assertSame(newer, store.getState())

        // A FinalState is kept even when later data carries a higher version, here 4.
        store.updateState(final)
        store.updateState(DataState("late", 4))
        assertSame(final, store.getState())
    }

    @Test
    fun removeListenerRemovesIt() {
        val listeners = TypedWrapper(25)
        val listener = object : StateListener {}
        // Adds the listener straight to the target set, so only removeListener is under test.
        @Suppress("UNCHECKED_CAST")
        (listeners.target as MutableSet<StateListener>).add(listener)

        listeners.removeListener(listener)

        assertTrue((listeners.target as Set<*>).isEmpty())
    }
}
