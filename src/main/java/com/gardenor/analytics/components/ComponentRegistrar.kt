package com.gardenor.analytics.components

import android.content.Context
import com.gardenor.analytics.logging.LogForwardComponent

object ComponentRegistrar {
    private val registered = LinkedHashMap<String, Component>()

    val components: Collection<Component>
        get() = registered.values

    /**
     * Registers the components the app ships with, once each, and starts those that ask for it.
     */
    fun discoverComponents(context: Context) {
        for (component in listOf<Component>(LogForwardComponent())) {
            if (component.name in registered) continue
            registered[component.name] = component
            if (component.initOnDiscovery) component.init(context)
        }
    }

    fun getComponent(name: String): Component? = registered[name]
}
