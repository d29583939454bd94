package com.gardenor.analytics.logging

import com.gardenor.analytics.components.ComponentRegistrar
import com.gardenor.analytics.components.LoggingComponent

/**
 * Hands each debug hit to every logging component that was discovered.
 */
object Logging {
    /**
     * Where LogForwardComponent posts the hits; null forwards nothing.
     */
    @Volatile
    internal var host: String? = null

    fun log(hit: Hit) {
        ComponentRegistrar.components.filterIsInstance<LoggingComponent>().forEach { it.log(hit) }
    }
}

/**
 * Gives every hit the app's version, name and device id.
 */
internal val baseLoggingComponent: LogForwardComponent
    get() = ComponentRegistrar.getComponent(LogForwardComponent.NAME) as LogForwardComponent
