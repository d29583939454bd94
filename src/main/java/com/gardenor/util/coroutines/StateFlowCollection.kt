package com.gardenor.util.coroutines

import com.gardenor.util.collection.StateCollection
import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A mutable collection that is also a [StateFlow] of read-only views of itself, the flow counterpart of
 * [com.gardenor.util.lifecycle.LiveDataCollection]. Each [refresh] emits a new view, so collectors see every change.
 */
@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
abstract class StateFlowCollection<C, MC : C> private constructor(
    protected val collection: MC,
    private val toCollection: (MC) -> C,
    private val immutableViewCreator: (MC) -> C,
    private val state: MutableStateFlow<C>,
) : StateFlow<C> by state, StateCollection<C> {

    constructor(
        initValues: C,
        /** Clone with a mutable version */
        toMutableCollection: (C) -> MC,
        /** Copy returned by [snapshot] */
        toCollection: (MC) -> C,
        immutableViewCreator: (MC) -> C
    ) : this(toMutableCollection(initValues), toCollection, immutableViewCreator)

    private constructor(collection: MC, toCollection: (MC) -> C, immutableViewCreator: (MC) -> C) :
        this(collection, toCollection, immutableViewCreator, MutableStateFlow(immutableViewCreator(collection)))

    fun internalGetCollection() = collection

    /**
     * Emits a new view of the collection. The read-only views (ImmutableListView, ...) compare by identity, so each
     * refresh reaches the collectors; copies that compare by content (SparseBooleanArray) reach them when they differ.
     */
    final override fun refresh() {
        state.value = immutableViewCreator(collection)
    }

    /** Refreshes after a write that returns nothing. */
    fun Unit.refresh() = this@StateFlowCollection.refresh()

    /** Refreshes after a write unless it returned false (nothing changed), and gives its result back. */
    fun Boolean.refresh(): Boolean = also { if (it) this@StateFlowCollection.refresh() }

    final override fun snapshot() = toCollection(collection)

    protected inner class UpdatingIterator<T>(private val delegate: MutableIterator<T>) : MutableIterator<T> {
        override fun hasNext() = delegate.hasNext()
        override fun next() = delegate.next()
        override fun remove() = delegate.remove().refresh()
    }
}
