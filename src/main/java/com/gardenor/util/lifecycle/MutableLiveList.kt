/*
 * Wraps a mutable list so that changes made through its mutating methods, its list iterators or
 * its sub-lists are followed by a refresh of the observers held by LiveDataCollection. Reads go
 * straight to collection. Each write first obtains the list from internalGetCollection(), applies
 * the change, then calls refresh(). Methods that return a Boolean refresh only when the list
 * actually changed, and the others refresh every time. The constructor's conversion functions,
 * together with ImmutableListView, are handed to the base class.
 */
package com.gardenor.util.lifecycle

import com.gardenor.util.collection.internal.ImmutableListView
import java.util.Collections
import java.util.Comparator
import java.util.Spliterator
import java.util.function.Consumer
import java.util.function.Predicate
import java.util.function.UnaryOperator
import java.util.stream.Stream

/**
 * A [MutableList] that refreshes its observers whenever it is modified.
 */
class MutableLiveList<T>(
    initValues: List<T> = emptyList(),
    toMutableCollection: (List<T>) -> MutableList<T> = List<T>::toMutableList,
    toCollection: (MutableList<T>) -> List<T> = MutableList<T>::toList
) : LiveDataCollection<List<T>, MutableList<T>>(initValues, toMutableCollection, toCollection, ::ImmutableListView), MutableList<T> {
    override val size: Int get() = collection.size

    override fun contains(element: T): Boolean = collection.contains(element)

    override fun containsAll(elements: Collection<T>): Boolean = collection.containsAll(elements)

    override fun get(index: Int): T = collection[index]

    override fun indexOf(element: T): Int = collection.indexOf(element)

    override fun isEmpty(): Boolean = collection.isEmpty()

    override fun iterator(): MutableIterator<T> = UpdatingIterator(collection.iterator())

    override fun lastIndexOf(element: T): Int = collection.lastIndexOf(element)

    /**
     * Refreshes only when add reports a change, so a backing list from toMutableCollection that
     * rejects an element triggers no refresh.
     */
    override fun add(element: T): Boolean = internalGetCollection().add(element).also { if (it) refresh() }

    override fun add(index: Int, element: T) {
        internalGetCollection().add(index, element)
        refresh()
    }

    /**
     * Refreshes even when the list was already empty.
     */
    override fun clear() {
        internalGetCollection().clear()
        refresh()
    }

    override fun removeAt(index: Int): T {
        val removedValue = internalGetCollection().removeAt(index)
        refresh()
        return removedValue
    }

    override fun replaceAll(operator: UnaryOperator<T>) {
        internalGetCollection().replaceAll(operator)
        refresh()
    }

    override operator fun set(index: Int, element: T): T {
        val old = internalGetCollection().set(index, element)
        refresh()
        return old
    }

    /**
     * A null comparator sorts by natural order, so the elements must then be Comparable. The
     * refresh follows even when the order does not change.
     */
    override fun sort(c: Comparator<in T>?) {
        Collections.sort(internalGetCollection(), c)
        refresh()
    }

    override fun addAll(index: Int, elements: Collection<T>): Boolean = internalGetCollection().addAll(index, elements).also { if (it) refresh() }

    override fun addAll(elements: Collection<T>): Boolean = internalGetCollection().addAll(elements).also { if (it) refresh() }

    override fun remove(element: T): Boolean = internalGetCollection().remove(element).also { if (it) refresh() }

    /**
     * Example: removing [4] from [1, 2, 3] returns false, and observers are not refreshed.
     */
    override fun removeAll(elements: Collection<T>): Boolean = internalGetCollection().removeAll(elements).also { if (it) refresh() }

    override fun removeIf(filter: Predicate<in T>): Boolean = internalGetCollection().removeIf(filter).also { if (it) refresh() }

    /**
     * The list is cleared and refilled before a single refresh, so observers see only the final
     * contents and never the emptied list.
     */
    override fun replace(collection: List<T>) {
        with(internalGetCollection()) {
            clear()
            addAll(collection)
        }
        refresh()
    }

    override fun retainAll(elements: Collection<T>): Boolean = internalGetCollection().retainAll(elements).also { if (it) refresh() }

    override fun listIterator(): MutableListIterator<T> = UpdatingListIterator(collection.listIterator())

    override fun listIterator(index: Int): MutableListIterator<T> = UpdatingListIterator(collection.listIterator(index))

    override fun forEach(action: Consumer<in T>) = collection.forEach(action)

    override fun parallelStream(): Stream<T> = collection.parallelStream()

    override fun spliterator(): Spliterator<T> = collection.spliterator()

    override fun stream(): Stream<T> = collection.stream()

    /**
     * A live view of the range: its writes change this list and refresh its observers.
     */
    override fun subList(fromIndex: Int, toIndex: Int): MutableList<T> = UpdatingSubList(internalGetCollection().subList(fromIndex, toIndex))

    /**
     * Overrides only the primitive operations of AbstractMutableList. Inherited bulk operations
     * such as clear or addAll run through removeAt and add, so they refresh once per element.
     * Standard sub-list rules apply: changing the size of the backing list other than through this
     * view makes the view unusable.
     */
    private inner class UpdatingSubList(private val delegate: MutableList<T>) : AbstractMutableList<T>() {
        override val size: Int get() = delegate.size

        override fun get(index: Int): T = delegate[index]

        override fun add(index: Int, element: T) {
            delegate.add(index, element)
            refresh()
        }

        override fun removeAt(index: Int): T = delegate.removeAt(index).also { refresh() }

        override fun set(index: Int, element: T): T = delegate.set(index, element).also { refresh() }
    }

    /**
     * Navigation passes straight through to delegate. Each write calls internalGetCollection()
     * before touching delegate, the same first step as the list's own writes, and then refreshes
     * after every single change.
     */
    private inner class UpdatingListIterator(private val delegate: MutableListIterator<T>): MutableListIterator<T> {
        override fun hasNext(): Boolean = delegate.hasNext()

        override fun hasPrevious(): Boolean = delegate.hasPrevious()

        override fun next(): T = delegate.next()

        override fun nextIndex(): Int = delegate.nextIndex()

        override fun previous(): T = delegate.previous()

        override fun previousIndex(): Int = delegate.previousIndex()

        override fun add(element: T) {
            internalGetCollection()
            delegate.add(element)
            refresh()
        }

        override fun remove() {
            internalGetCollection()
            delegate.remove()
            refresh()
        }

        override fun set(element: T) {
            internalGetCollection()
            delegate.set(element)
            refresh()
        }
    }
}
