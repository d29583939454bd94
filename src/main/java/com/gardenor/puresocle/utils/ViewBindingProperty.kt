/*
 * Lazily creates and caches a view binding on the main thread, and registers a lifecycle observer
 * that clears the cache on destroy, so the next read binds again.
 */
package com.gardenor.puresocle.utils

import androidx.annotation.MainThread
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

abstract class ViewBindingProperty<R, T : ViewBinding> : ReadOnlyProperty<R, T> {
    private var viewBinding: T? = null
    private val cleaner = Cleaner()

    @MainThread
    override fun getValue(thisRef: R, property: KProperty<*>): T {
        checkMainThread()
        // A cached binding returns at once, so the observer is added only once for each binding.
        viewBinding?.let { return it }
        // Only an owner that implements BindingCleaner is told when the binding is destroyed.
        cleaner.cleanable = thisRef as? BindingCleaner<T>
        getLifecycleOwner(thisRef).lifecycle.addObserver(cleaner)
        return bindView(thisRef).also { viewBinding = it }
    }

    protected abstract fun getLifecycleOwner(thisRef: R): LifecycleOwner

    protected abstract fun bindView(thisRef: R): T

    private inner class Cleaner : DefaultLifecycleObserver {
        var cleanable: BindingCleaner<T>? = null

        override fun onDestroy(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
            // The owner gets the old binding before the field is cleared.
            cleanable?.onDestroyBinding(requireNotNull(viewBinding))
            cleanable = null
            viewBinding = null
        }
    }
}
