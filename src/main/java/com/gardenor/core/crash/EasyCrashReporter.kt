/*
 * Single-method contract for reporting a throwable; implementations decide where it goes.
 */
package com.gardenor.core.crash

/**
 * Crash reporter.
 */
interface EasyCrashReporter {

	fun logException(throwable: Throwable)
}
