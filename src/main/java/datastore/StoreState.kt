/*
 * Versioned states of a data store: not yet read, holding data, failed to read, or final.
 */
package datastore

abstract class StoreState(@JvmField val version: Int)

/**
 * One shared instance with version -1; the tests compare it by identity.
 */
class UninitializedState private constructor() : StoreState(-1) {
    companion object {
        @JvmField
        val VALUE = UninitializedState()
    }
}

class DataState(@JvmField val data: Any?, version: Int) : StoreState(version)

class ReadErrorState(@JvmField val readException: Throwable, version: Int) : StoreState(version)

class FinalState(version: Int) : StoreState(version)
