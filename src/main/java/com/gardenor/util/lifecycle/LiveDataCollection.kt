package com.gardenor.util.lifecycle

import androidx.lifecycle.LiveData
import com.gardenor.util.collection.StateCollection
import com.gardenor.util.thread.isInMainThread

/**
 * Observers always receive the same view object, built once from collection. Use snapshot() to get
 * a copy that later updates leave unchanged.
 */
abstract class LiveDataCollection<C, MC : C> private constructor(
    private val view: C,
    protected val collection: MC,
    private val toCollection: (MC) -> C
) :
    LiveData<C>(view), StateCollection<C> {

    constructor(
        initValues: C,
        /** Clone with a mutable version */
        toMutableCollection: (C) -> MC,
        /** Copy returned by [snapshot] */
        toCollection: (MC) -> C,
        immutableViewCreator: (MC) -> C
    ) :
            this(toMutableCollection(initValues), toCollection, immutableViewCreator = immutableViewCreator)

    private constructor(
        collection: MC,
        toCollection: (MC) -> C,
        immutableViewCreator: (MC) -> C
    ) :
            this(immutableViewCreator(collection), collection, toCollection)

    /**
     * Exposes [collection] to the inlined [doAndUpdate]
     */
    fun internalGetCollection() = collection

    /**
     * Do update
     * @param hasChangedPredicate If the modification has been done
     * @param action The function to make the update to the collection
     * @return The result of the update
     */
    inline fun <R> doAndUpdate(
        hasChangedPredicate: (R) -> Boolean = { it !is Boolean || it },
        action: MC.() -> R
    ): R {
        with(internalGetCollection()) {
            return action().also {
                // By default only a Boolean false skips the refresh, so Unit results always
                // notify.
                if (hasChangedPredicate(it)) refresh()
            }
        }
    }

    /**
     * For internal usage only. Update the observers
     */
    final override fun refresh() {
        // setValue is allowed only on the main thread. From other threads postValue delivers
        // later, and several posts before delivery reach observers once.
        if (isInMainThread()) value = view else postValue(view)
    }

    final override fun snapshot() = toCollection(collection)

    protected inner class UpdatingIterator<T>(private val delegate: MutableIterator<T>) :
        MutableIterator<T> {
        override fun hasNext() = delegate.hasNext()
        override fun next() = delegate.next()
        override fun remove() = doAndUpdate { delegate.remove() }
    }
}
