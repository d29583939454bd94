/*
 * Binds a fragment's view by reflection, reading it from requireView() and tying the cached
 * binding to viewLifecycleOwner, so it is dropped when the fragment's view is destroyed.
 */
package com.gardenor.puresocle.utils

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

class FragmentViewBindingProperty<F : Fragment, T : ViewBinding>(
    bindingClass: Class<T>
) : ReflectionViewBindingProperty<F, T>(bindingClass) {
    override fun getLifecycleOwner(thisRef: F): LifecycleOwner = thisRef.viewLifecycleOwner
    override fun getView(thisRef: F): View = thisRef.requireView()
}
