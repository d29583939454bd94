package com.gardenor.puresocle.utils

import android.view.View
import androidx.annotation.IdRes
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

class DialogFragmentViewBindingProperty<DF : DialogFragment, T : ViewBinding>(
    bindingClass: Class<T>,
    @IdRes private val rootViewId: Int = 0
) : ReflectionViewBindingProperty<DF, T>(bindingClass) {

    /**
     * Uses the view lifecycle when the fragment has a view, so the binding ends with the view;
     * otherwise uses the fragment's own lifecycle.
     */
    override fun getLifecycleOwner(thisRef: DF): LifecycleOwner =
        if (thisRef.view != null) thisRef.viewLifecycleOwner else thisRef

    override fun getView(thisRef: DF): View {
        // requireDialog and requireWindow throw when there is no dialog or window, so read this
        // only while the dialog exists.
        val decorView = thisRef.requireDialog().requireWindow().decorView

        // A root view id of 0 means the whole decor view is bound
        return if (rootViewId != 0) {
            // Throws when the decor view has no view with this id.
            ViewCompat.requireViewById(decorView, rootViewId)
        } else decorView
    }
}
