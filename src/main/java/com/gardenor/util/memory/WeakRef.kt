package com.gardenor.util.memory

import android.content.Context
import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property that holds its value weakly: it reads null once the value has been garbage collected.
 */
fun <T> weakRef(initial: T? = null): ReadWriteProperty<Any?, T?> = WeakRefProperty(initial)

/**
 * A property weakly holding this context.
 */
fun <T : Context> T?.weakRef(): ReadWriteProperty<Any?, T?> = WeakRefProperty(this)

private class WeakRefProperty<T>(initial: T?) : ReadWriteProperty<Any?, T?> {
    private var reference = WeakReference(initial)

    override fun getValue(thisRef: Any?, property: KProperty<*>): T? = reference.get()

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        reference = WeakReference(value)
    }
}
