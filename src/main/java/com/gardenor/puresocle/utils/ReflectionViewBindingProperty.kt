/*
 * Creates a binding by invoking the binding class's static bind(View) by reflection on the view
 * that subclasses supply; a missing bind throws IllegalArgumentException.
 */
package com.gardenor.puresocle.utils

import android.view.View
import androidx.viewbinding.ViewBinding

abstract class ReflectionViewBindingProperty<R, T : ViewBinding>(
    private val bindingClass: Class<T>
) : ViewBindingProperty<R, T>() {
    @Suppress("UNCHECKED_CAST")
    override fun bindView(thisRef: R): T {
        val method = bindingClass.requireMethod("bind", View::class.java)
        return method.invoke(null, getView(thisRef)) as T
    }

    protected abstract fun getView(thisRef: R): View
}
