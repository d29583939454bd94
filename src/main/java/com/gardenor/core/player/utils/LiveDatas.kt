/*
 * Extension helpers for observing and updating LiveData.
 */
package com.gardenor.core.player.utils

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

fun <T> LiveData<T>.observeNotNull(lifecycleOwner: LifecycleOwner, observer: (T) -> Unit) {
    observe(lifecycleOwner) { it?.let(observer) }
}


fun <T> MutableLiveData<T>.changeValue(value: T) {
    // The main thread sets the value at once; other threads use postValue, which delivers it later
    // on the main thread.
    if (Looper.getMainLooper() == Looper.myLooper()) {
        setValue(value)
    } else {
        postValue(value)
    }
}
