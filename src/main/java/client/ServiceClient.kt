package client

import app.compat.TypedWrapper

/** A client of a remote service; the connecting code's subclass fetches that service. */
abstract class ServiceClient(@JvmField val scopes: Set<String>, @JvmField val failureListener: TypedWrapper?) {
    /**
     * The tests see this called with scopes on success, and never on failure.
     */
    abstract fun getRemoteService(accountAccessor: Any?, scopes: Set<String>)
}
