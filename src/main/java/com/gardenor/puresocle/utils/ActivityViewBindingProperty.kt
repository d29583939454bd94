/*
 * Binds an activity's view by looking up rootViewId in the activity, which throws if that view is
 * absent. The binding is tied to the activity's own lifecycle.
 */
package com.gardenor.puresocle.utils

import android.view.View
import androidx.activity.ComponentActivity
import androidx.annotation.IdRes
import androidx.core.app.ActivityCompat.requireViewById
import androidx.viewbinding.ViewBinding

class ActivityViewBindingProperty<A : ComponentActivity, T : ViewBinding>(
    bindingClass: Class<T>,
    @IdRes
    private val rootViewId: Int
) : ReflectionViewBindingProperty<A, T>(bindingClass) {

    override fun getView(thisRef: A): View =
        requireViewById<View>(thisRef, rootViewId)

    override fun getLifecycleOwner(thisRef: A): A = thisRef
}
