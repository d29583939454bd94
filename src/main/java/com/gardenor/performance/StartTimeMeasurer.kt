/*
 * Provides the process start uptime, choosing its source by SDK level: a content provider
 * timestamp before API 24, the system process start time from API 24, and on API 28+ the system
 * time unless it is a minute old or more. onApplicationCreated must run before getStartTime, which
 * checks this.
 */
package com.gardenor.performance

import android.os.Build
import android.os.Process
import android.os.SystemClock
import androidx.annotation.RequiresApi
import java.util.concurrent.TimeUnit

sealed class StartTimeMeasurer {
    /**
     * Read by the companion's getStartTime check.
     */
    private var applicationCreated = false

    protected abstract fun getStartTime(): Long

    open fun onApplicationCreated() {
        applicationCreated = true
    }

    object Default : StartTimeMeasurer() {
        /**
         * Taken from the provider's class-load time.
         */
        override fun getStartTime() = StartTimeContentProvider.getProviderClassLoadMs()
    }

    @RequiresApi(Build.VERSION_CODES.N)
    object Impl24 : StartTimeMeasurer() {
        override fun getStartTime() = Process.getStartUptimeMillis()
    }

    @RequiresApi(Build.VERSION_CODES.P)
    object Impl28 : StartTimeMeasurer() {
        private var startTime = 0L

        override fun getStartTime() = startTime

        override fun onApplicationCreated() {
            super.onApplicationCreated()
            // For example, with a process start of 5000 and a current uptime of 70000, the
            // difference of 65000 is at least 60000, so the provider creation time is used
            // instead.
            val previousStartTime = Process.getStartUptimeMillis()
            // Falls back to the provider creation time when the process start time is a minute old or more
            startTime = if (SystemClock.uptimeMillis() - previousStartTime < TimeUnit.MINUTES.toMillis(1)) {
                previousStartTime
            } else {
                StartTimeContentProvider.getProviderCreateMs()
            }
        }
    }

    companion object {
        /**
         * Chosen once, when the companion is initialized, from the device's SDK level.
         */
        private val measurer = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> Impl28
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> Impl24
            else -> Default
        }

        /**
         * Start time measured by the android system when available,
         * or by the [StartTimeContentProvider] otherwise.
         */
        fun getStartTime(): Long {
            // Throws IllegalStateException if called before onApplicationCreated.
            check(measurer.applicationCreated) { "onApplicationCreated must be called first" }
            return measurer.getStartTime()
        }

        fun onApplicationCreated() = measurer.onApplicationCreated()
    }
}
