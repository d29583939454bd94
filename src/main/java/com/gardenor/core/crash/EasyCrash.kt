package com.gardenor.core.crash

/**
 * Hands the exceptions reported by the core modules on to the app's reporter.
 */
object EasyCrash {

	private var reporter: EasyCrashReporter? = null

	fun setReporter(reporter: EasyCrashReporter?) {
		this.reporter = reporter
	}

	fun logException(throwable: Throwable) {
		reporter?.logException(throwable)
	}
}
