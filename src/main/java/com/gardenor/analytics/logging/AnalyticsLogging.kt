/*
 * A single-method sink for analytics log messages, usable as a lambda.
 */
package com.gardenor.analytics.logging

fun interface AnalyticsLogging {
    fun log(message: String?)
}
