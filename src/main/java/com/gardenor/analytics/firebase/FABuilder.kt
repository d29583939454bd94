/*
 * Fluent base builder that collects Firebase event parameters into one Bundle. Each param overload
 * writes one typed value and returns the builder cast to B, so calls can be chained. Subclasses
 * send the collected parameters through tag.
 */
package com.gardenor.analytics.firebase

import android.os.Bundle

/**
 * B is the concrete subclass, so chained param calls keep its methods. The internal constructor
 * limits subclasses to this module.
 */
abstract class FABuilder<B : FABuilder<B>> internal constructor() {
    /**
     * Shared by all calls on this builder. A repeated key overwrites the earlier value, whatever
     * its type.
     */
    val params = Bundle()

    fun param(key: String, value: String): B {
        params.putString(key, value)
        @Suppress("UNCHECKED_CAST")
        return this as B
    }

    fun param(key: String, value: Int): B {
        params.putInt(key, value)
        @Suppress("UNCHECKED_CAST")
        return this as B
    }

    fun param(key: String, value: Float): B {
        params.putFloat(key, value)
        @Suppress("UNCHECKED_CAST")
        return this as B
    }

    fun param(key: String, value: Double): B {
        params.putDouble(key, value)
        @Suppress("UNCHECKED_CAST")
        return this as B
    }

    fun param(key: String, value: Boolean): B {
        params.putBoolean(key, value)
        @Suppress("UNCHECKED_CAST")
        return this as B
    }

    /**
     * putAll copies every entry of bundle, replacing keys that are already set.
     */
    fun param(bundle: Bundle): B {
        params.putAll(bundle)
        @Suppress("UNCHECKED_CAST")
        return this as B
    }

    abstract fun tag()
}
