package com.gardenor.util.view

import android.view.View
import android.view.ViewGroup

object ViewUtil {

    /**
     * The first view of type [clazz] in the tree under [root] (depth first), root excluded; null when there is none.
     */
    @JvmStatic
    fun <T : View> findView(root: ViewGroup, clazz: Class<T>): T? {
        for (i in 0 until root.childCount) {
            val child = root.getChildAt(i)
            if (clazz.isInstance(child)) return clazz.cast(child)
            if (child is ViewGroup) findView(child, clazz)?.let { return it }
        }
        return null
    }
}
