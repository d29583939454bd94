/*
 * Each constant holds one Firebase Performance trace, named by traceName or else by the constant's
 * name. startTrace starts and stores it, stopTrace runs final operations and then stops and clears
 * it, and cancelTrace clears it without stopping.
 */
package com.gardenor.puresocle.performance

import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.ktx.performance
import com.google.firebase.perf.metrics.Trace

enum class PerformanceTrace (
    private val traceName: String? = null, private val isSingleton: Boolean = true
) {
    APP_START,
    HOME("HOME_PAGE", false),
    NEWS("NEWS_PAGE", false),
    SLIDESHOW("SLIDESHOW_PAGE", false);

    @Volatile
    var trace: Trace? = null
        private set

    /**
     * A singleton with a stored trace reuses it and only reruns startOps; other constants always
     * start a fresh trace and overwrite the stored reference.
     */
    fun startTrace(startOps: (Trace) -> Unit = {}): Trace =
        (if (isSingleton) trace else null)
            ?.also(startOps)
            ?: Firebase.performance.newTrace(traceName ?: name)
                .also { trace = it }
                .apply { start() }
                .also(startOps)

    fun stopTrace(stopOps: (Trace) -> Unit = {}) {
        trace?.apply(stopOps)?.stop()
        trace = null
    }

    fun cancelTrace() { trace = null }
}
