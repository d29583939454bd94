/*
 * Sends a Firebase screen_view made from the builder's params plus the screen name, and logs the
 * screen as a debug hit when debugging is on.
 */
package com.gardenor.analytics.firebase

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.gardenor.analytics.TagConfig
import com.gardenor.analytics.logging.logScreen

/**
 * Sent as a screen_view event; without an override the screen class is left to Firebase.
 */
class FAScreenBuilder(val screenName: String, val screenClassOverride: String?) : FABuilder<FAScreenBuilder>() {
    override fun tag() {
        // The params are copied into a new Bundle, so the screen keys never land in the builder's
        // own params; a screen name put here replaces any SCREEN_NAME already in params.
        Firebase.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle(params).apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
            screenClassOverride?.let { putString(FirebaseAnalytics.Param.SCREEN_CLASS, it) }
        })
        if (TagConfig.DEBUG) logScreen(screenName)
    }
}
