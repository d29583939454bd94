/*
 * Presents a MutableList that reads through the base class's collection and writes through
 * internalGetCollection() followed by refresh(). Mutators that return a Boolean call refresh()
 * only when they report a change, while the others call it every time. Sub-lists and list
 * iterators are wrapped in inner classes that forward to a delegate and call refresh() after each
 * write, so writes made through them take the same route.
 */
package com.gardenor.util.coroutines

import com.gardenor.util.collection.internal.ImmutableListView
import java.util.Collections
import java.util.Spliterator
import java.util.function.Consumer
import java.util.function.Predicate
import java.util.function.UnaryOperator
import java.util.stream.Stream

/**
 * The two conversion functions and ImmutableListView are passed to StateFlowCollection unchanged.
 * The defaults, toMutableList and toList, each build a new list.
 */
class MutableStateFlowList<T>(initValues: List<T> = emptyList(),
                              toMutableCollection: (List<T>) -> MutableList<T> = List<T>::toMutableList,
                              toCollection: (MutableList<T>) -> List<T> = MutableList<T>::toList)
    : StateFlowCollection<List<T>, MutableList<T>>(initValues, toMutableCollection, toCollection, ::ImmutableListView), MutableList<T> {

    override val size get() = collection.size

    override fun contains(element: T) = collection.contains(element)

    override fun containsAll(elements: Collection<T>) = collection.containsAll(elements)

    override fun get(index: Int) = collection[index]

    override fun indexOf(element: T) = collection.indexOf(element)

    override fun isEmpty() = collection.isEmpty()

    override fun iterator(): MutableIterator<T> = UpdatingIterator(collection.iterator())

    override fun lastIndexOf(element: T) = collection.lastIndexOf(element)

    /**
     * Boolean mutators make refresh() depend on their result. For example, remove(x) for an x not
     * in the list returns false and skips refresh(), while a match returns true and refreshes.
     */
    override fun add(element: T) = internalGetCollection().add(element).also { if (it) refresh() }

    /**
     * These return Unit or the displaced element, not a change flag, so refresh() runs even when
     * nothing changed, as with clear() on an empty list. If the underlying write throws, refresh()
     * is skipped.
     */
    override fun add(index: Int, element: T) = internalGetCollection().add(index, element).also { refresh() }

    override fun addAll(index: Int, elements: Collection<T>) =
        internalGetCollection().addAll(index, elements).also { if (it) refresh() }

    override fun addAll(elements: Collection<T>) = internalGetCollection().addAll(elements).also { if (it) refresh() }

    override fun clear() = internalGetCollection().clear().also { refresh() }

    override fun removeAt(index: Int) = internalGetCollection().removeAt(index).also { refresh() }

    override fun remove(element: T) = internalGetCollection().remove(element).also { if (it) refresh() }

    override fun replaceAll(operator: UnaryOperator<T>) = internalGetCollection().replaceAll(operator).also { refresh() }

    override fun set(index: Int, element: T) = internalGetCollection().set(index, element).also { refresh() }

    /**
     * A null comparator makes Collections.sort use natural order, which requires Comparable
     * elements. A comparator that throws leaves refresh() uncalled.
     */
    override fun sort(c: Comparator<in T>?) = Collections.sort(internalGetCollection(), c).also { refresh() }

    override fun removeAll(elements: Collection<T>) = internalGetCollection().removeAll(elements).also { if (it) refresh() }

    override fun removeIf(filter: Predicate<in T>) = internalGetCollection().removeIf(filter).also { if (it) refresh() }

    /**
     * Inside apply, collection names the parameter, not the inherited property. Clearing and
     * refilling both finish before the single refresh() call, so replace(emptyList()) refreshes
     * once with an empty list.
     */
    override fun replace(collection: List<T>) {
        internalGetCollection().apply {
            clear()
            addAll(collection)
        }
        refresh()
    }

    override fun retainAll(elements: Collection<T>) = internalGetCollection().retainAll(elements).also { if (it) refresh() }

    /**
     * Reads walk collection, and each write through the returned iterator calls refresh() once the
     * delegate has applied it.
     */
    override fun listIterator(): MutableListIterator<T> = UpdatingListIterator(collection.listIterator())

    override fun listIterator(index: Int): MutableListIterator<T> = UpdatingListIterator(collection.listIterator(index))

    /**
     * A live view of the range: its writes change this list and call refresh().
     */
    override fun subList(fromIndex: Int, toIndex: Int): MutableList<T> =
        UpdatingSubList(internalGetCollection().subList(fromIndex, toIndex))

    override fun forEach(action: Consumer<in T>) = collection.forEach(action)

    override fun parallelStream(): Stream<T> = collection.parallelStream()

    override fun spliterator(): Spliterator<T> = collection.spliterator()

    override fun stream(): Stream<T> = collection.stream()

    // Forwards writes to the delegate range and emits the updated list afterwards
    private inner class UpdatingSubList(private val delegate: MutableList<T>) : AbstractMutableList<T>() {
        // Reads come straight from delegate. Under the List contract, the view is undefined once
        // the backing list is structurally changed other than through it.
        override val size get() = delegate.size

        override fun get(index: Int) = delegate[index]

        // AbstractMutableList builds add(element), clear() and other bulk writes on these three
        // methods. Clearing a three-element view therefore calls removeAt, and refresh(), three
        // times.
        override fun add(index: Int, element: T) = delegate.add(index, element).also { refresh() }

        override fun removeAt(index: Int) = delegate.removeAt(index).also { refresh() }

        override fun set(index: Int, element: T) = delegate.set(index, element).also { refresh() }
    }

    // Forwards writes to the delegate iterator and emits the updated list afterwards
    private inner class UpdatingListIterator(private val delegate: MutableListIterator<T>) : MutableListIterator<T> {
        /**
         * internalGetCollection() is called before the delegate write, and the result of refresh()
         * becomes the Unit return. A delegate write that throws skips refresh().
         */
        override fun add(element: T) = internalGetCollection().apply { delegate.add(element) }.let { refresh() }

        override fun remove() = internalGetCollection().apply { delegate.remove() }.let { refresh() }

        override fun set(element: T) = internalGetCollection().apply { delegate.set(element) }.let { refresh() }

        override fun hasNext() = delegate.hasNext()

        override fun hasPrevious() = delegate.hasPrevious()

        override fun next() = delegate.next()

        override fun nextIndex() = delegate.nextIndex()

        override fun previous() = delegate.previous()

        override fun previousIndex() = delegate.previousIndex()
    }
}
