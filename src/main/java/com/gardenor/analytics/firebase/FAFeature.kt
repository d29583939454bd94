/*
 * Facade over Firebase Analytics that hands out event and screen builders and sets or clears user
 * properties. It also registers default event parameters and remembers them in defaultParameters
 * for code in this module.
 */
package com.gardenor.analytics.firebase

import android.app.Activity
import android.os.Bundle
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.gardenor.analytics.TagConfig
import com.gardenor.analytics.logging.logUserProfile

class FAFeature {
    fun event(eventName: String) = FAEventBuilder(eventName)
    fun screen(activity: Activity, screenName: String, screenClassOverride: String? = null) =
        screen(screenName, screenClassOverride)

    fun screen(screenName: String, screenClassOverride: String? = null) =
        screenBuilder(screenName, screenClassOverride).tag()

    fun screenBuilder(screenName: String, screenClassOverride: String? = null) =
        FAScreenBuilder(screenName, screenClassOverride)

    fun setUserProperty(key: String, value: String?) {
        Firebase.analytics
            .setUserProperty(key, value)
        // User property changes are logged locally only in debug mode.
        if (TagConfig.DEBUG)
            logUserProfile(key, value)
    }

    fun removeUserProperty(key: String) {
        // Passing null clears the property in Firebase Analytics.
        setUserProperty(key, null)
    }

    fun setDefaultParameters(bundle: Bundle) {
        Firebase.analytics.setDefaultEventParameters(bundle)
        defaultParameters = bundle
    }

    companion object {
        /**
         * Holds Bundle.EMPTY until setDefaultParameters runs. Each call replaces it rather than
         * merging with it.
         */
        internal var defaultParameters: Bundle = Bundle.EMPTY
    }
}
