/*
 * Holds a volatile state field that can be replaced by atomic compare-and-swap through a shared
 * field updater, so threads can update it without locks.
 */
package flow

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class StateHolder(initial: Any?) {
    @Volatile
    @JvmField
    var state: Any? = initial

    /**
     * The comparison is by reference: the call returns true and stores update only if state is
     * still the same object as expect.
     */
    fun compareAndSwap(expect: Any?, update: Any?): Boolean = stateUpdater.compareAndSet(this, expect, update)

    companion object {
        // The updater is bound to the volatile field by the name "state", so renaming that field
        // makes newUpdater fail.
        @JvmField
        val stateUpdater: AtomicReferenceFieldUpdater<StateHolder, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(StateHolder::class.java, Any::class.java, "state")
    }
}
