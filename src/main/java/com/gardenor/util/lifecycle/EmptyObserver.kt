package com.gardenor.util.lifecycle

import androidx.lifecycle.Observer

/** Observes without acting, to keep a LiveData active. */
internal object EmptyObserver : Observer<Any?> {
    override fun onChanged(value: Any?) = Unit
}
