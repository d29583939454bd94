/*
 * Named plug-in contract initialized with a Context. initOnDiscovery defaults to false.
 */
package com.gardenor.analytics.components

import android.content.Context

interface Component {
    val name: String
    val initOnDiscovery: Boolean
        get() = false

    fun init(context: Context)
}
