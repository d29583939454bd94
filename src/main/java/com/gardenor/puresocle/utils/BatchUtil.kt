package com.gardenor.puresocle.utils

import com.batch.android.Batch

/**
 * Tells Batch which screen the user sees, as an event that in-app campaigns can trigger on.
 */
object BatchUtil {
    private const val SCREEN_EVENT = "SCREEN"

    fun tagScreen(screenName: String) {
        Batch.User.trackEvent(SCREEN_EVENT, screenName)
    }
}
