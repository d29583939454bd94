/*
 * Sets or re-emits LiveData values from any thread, drops null emissions before they reach
 * observers, and exposes the lifecycle map transformation under a plain name.
 */
@file:JvmName("LiveDataUtil")

package com.gardenor.util.lifecycle

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map as mapLiveData

fun <T> MutableLiveData<T>.changeValue(value: T) {
    // Off the main thread the value is posted, so it lands later rather than when this call
    // returns.
    if (Looper.getMainLooper() == Looper.myLooper())
        this.value = value
    else
        postValue(value)
}

/**
 * Re-emits the current value
 */
@Suppress("UNCHECKED_CAST")
fun <T> MutableLiveData<T>.refresh() = changeValue(value as T)

fun <T : Any> LiveData<T>.observeNotNull(lifecycleOwner: LifecycleOwner, observer: (T) -> Unit) {
    observe(lifecycleOwner) {
        // Null emissions are dropped silently, so the observer never sees them.
        if (it != null) {
            observer(it)
        }
    }
}

@Suppress("UNCHECKED_CAST")
fun <T> emptyObserver(): Observer<T> = EmptyObserver as Observer<T>

/** A LiveData of [transform] applied to each value of this one. */
fun <X, Y> LiveData<X>.map(transform: (X) -> Y): LiveData<Y> = mapLiveData(transform)
