/*
 * Each call returns a new FAFeature, the entry point for Firebase tags.
 */
package com.gardenor.analytics

import com.gardenor.analytics.firebase.FAFeature

object FirebaseAnalyticsUtil {
    fun faTag(): FAFeature = FAFeature()
}
