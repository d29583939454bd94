/*
 * Property delegate factories for activities, fragments and dialog fragments. A reified T lets
 * callers write by viewBinding() without passing the binding class.
 */
package com.gardenor.puresocle.utils

import androidx.activity.ComponentActivity
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty

inline fun <A : ComponentActivity, reified T: ViewBinding> A.viewBinding(@IdRes rootViewId: Int) : ReadOnlyProperty<A, T> =
    ActivityViewBindingProperty<A, T>(T::class.java, rootViewId)

inline fun <F : Fragment, reified T : ViewBinding> F.viewBinding() : ReadOnlyProperty<F, T> =
    FragmentViewBindingProperty<F, T>(T::class.java)

/**
 * The default rootViewId of 0 makes the dialog property bind the whole decor view.
 */
inline fun <DF : DialogFragment, reified T: ViewBinding> DF.viewBinding(
    @IdRes rootViewId: Int = 0
) : ReadOnlyProperty<DF, T> =
    DialogFragmentViewBindingProperty(T::class.java, rootViewId)
