/*
 * Emptiness checks that treat a null collection or array as empty.
 */
package com.gardenor.util.collection

object IterUtil {

    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()

    @JvmStatic
    fun isEmpty(array: Array<*>?): Boolean = array == null || array.isEmpty()
}
