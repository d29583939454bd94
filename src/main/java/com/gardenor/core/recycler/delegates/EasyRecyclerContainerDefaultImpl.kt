package com.gardenor.core.recycler.delegates

import com.gardenor.core.recycler.adapters.EasyAdapter
import com.gardenor.core.recycler.models.DataContainer
import java.util.SortedMap

/**
 * Row arithmetic shared by the recycler containers and their adapters.
 */
object EasyRecyclerContainerDefaultImpl {

    /**
     * Adapter position of [container]: the adapter's scrollable headers come first. -1 when
     * [container] is not in [containers].
     */
    @JvmStatic
    fun getAdapterIndex(adapter: EasyAdapter<*>?, containers: List<DataContainer>, container: DataContainer): Int {
        val index = containers.indexOf(container)
        return if (index < 0) -1 else index + (adapter?.scrollableHeaderCount ?: 0)
    }

    /**
     * One row per item of [data], with each insert placed at its row position once the list is
     * long enough to reach it. For example, inserts at 3 and 9 with 5 items give the rows
     * item, item, item, insert, item, item; the insert at 9 waits for a later page.
     */
    @JvmStatic
    fun buildContainers(data: List<*>, inserts: SortedMap<Int, Any>): List<DataContainer> {
        val containers = data.mapTo(ArrayList()) { DataContainer(it, true) }
        inserts.forEach { (position, insert) ->
            if (position <= containers.size) {
                containers.add(position, DataContainer(insert, false))
            }
        }
        return containers
    }
}
