/*
 * Checks when the LiveData and StateFlow collection wrappers notify observers and what their value
 * is. The LiveData wrappers hand out one live object that changes in place. The StateFlow wrappers
 * keep the same value object after a no-change write and publish a new one after a real change.
 */
package com.gardenor.util.collection

import android.app.Application
import android.util.SparseArray
import com.gardenor.util.coroutines.MutableStateFlowList
import com.gardenor.util.coroutines.MutableStateFlowMap
import com.gardenor.util.coroutines.StateFlowSparseArray
import com.gardenor.util.lifecycle.LiveSparseBooleanArray
import com.gardenor.util.lifecycle.MutableLiveList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Observers hear a write unless it reports no change (false); writes without a change flag always notify. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CollectionRefreshTest {

    @Test
    fun liveDataCollectionsNotifyChangesWithALiveView() {
        val list = MutableLiveList(listOf("a"))
        var notified = 0
        list.observeForever { notified++ }
        // observeForever delivers the current value at once, so the counter is reset before the
        // counted writes.
        notified = 0
        // Removing an absent element reports no change, so observers are not called.
        list.remove("z")
        assertEquals(0, notified)
        list.add("b")
        list.clear()
        // The add and the clear count one notification each.
        assertEquals(2, notified)
        assertEquals(emptyList<String>(), list.snapshot())
        // A sub-range is a live view: clearing it removes the range from the list and notifies.
        list.addAll(listOf("c", "d"))
        notified = 0
        // Clearing the sub-list removes "c" from the backing list and notifies once.
        list.subList(0, 1).clear()
        assertEquals(listOf("d"), list.snapshot())
        assertEquals(1, notified)

        val flags = LiveSparseBooleanArray()
        // The value is the same object that later writes change, so the put shows through view
        // without reading value again.
        val view = flags.value!!
        flags.put(3, true)
        assertTrue(view.get(3))
    }

    @Test
    fun stateFlowCollectionsEmitANewViewForEachChange() {
        val list = MutableStateFlowList(listOf("a", "b"))
        val first = list.value
        list.remove("z")
        // A remove that changes nothing keeps the very same value object.
        assertSame(first, list.value)
        val iterator = list.iterator()
        iterator.next()
        // Removing through the iterator counts as a change and produces a new value.
        iterator.remove()
        assertNotSame(first, list.value)
        assertEquals(listOf("b"), list.value)
        val beforeSubList = list.value
        list.subList(0, 1).clear()
        assertEquals(emptyList<String>(), list.value)
        // Clearing a sub-list also produces a new value.
        assertNotSame(beforeSubList, list.value)

        val map = MutableStateFlowMap(mapOf("k" to 1))
        val mapView = map.value
        // Writing the value that is already stored counts as no change.
        map["k"] = 1
        assertSame(mapView, map.value)
        map["k"] = 2
        assertEquals(mapOf("k" to 2), map.value.toMap())

        val sparse = StateFlowSparseArray(SparseArray<String>().apply { put(1, "x") })
        val sparseView = sparse.value
        // Each lambda's result is taken as that entry's change flag. All false keeps the old
        // value.
        sparse.forEach { _, _ -> false }
        assertSame(sparseView, sparse.value)
        // A true result gives a new value object.
        sparse.forEach { _, _ -> true }
        assertNotSame(sparseView, sparse.value)
    }
}
