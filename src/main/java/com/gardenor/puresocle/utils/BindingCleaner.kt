/*
 * Contract with a single callback that receives the binding to release.
 */
package com.gardenor.puresocle.utils

import androidx.viewbinding.ViewBinding

interface BindingCleaner<B: ViewBinding> {
    fun onDestroyBinding(binding: B)
}
