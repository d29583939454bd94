/*
 * Logs Firebase Analytics events, screens and user-profile properties as Hit records through
 * Logging.log, all under one hit type with a subtype constant naming the kind. Event and screen
 * logging merge the feature's default parameters with the builder's own params into a fresh
 * Bundle, then convert it to attributes; user-profile logging carries only the key and value.
 */
package com.gardenor.analytics.logging

import android.os.Bundle
import com.gardenor.analytics.firebase.FAEventBuilder
import com.gardenor.analytics.firebase.FAFeature
import com.gardenor.analytics.firebase.FAScreenBuilder

const val FIREBASE_ANALYTICS_HIT_TYPE = "FA"
const val FIREBASE_SCREEN_TYPE = "screen"
const val FIREBASE_USER_PROFILE_TYPE = "user_profile"
const val FIREBASE_EVENT_TYPE = "event"

fun FAEventBuilder.log() {
    Logging.log(
            Hit(type = FIREBASE_ANALYTICS_HIT_TYPE,
                    message = Message(FIREBASE_EVENT_TYPE,
                            eventLabel = name,
                            attributes = toAttributes(Bundle().apply {
                                putAll(FAFeature.defaultParameters)
                                // Applied after the defaults, so a param with the same key
                                // replaces the default value in the logged attributes.
                                putAll(params)
                            })
                    )
            )
    )

}

fun FAScreenBuilder.logScreen(screenName: String?) {
    Logging.log(
            Hit(type = FIREBASE_ANALYTICS_HIT_TYPE,
                    message = Message(FIREBASE_SCREEN_TYPE,
                            eventLabel = screenName,
                            attributes = toAttributes(Bundle().apply {
                                putAll(FAFeature.defaultParameters)
                                // Same ordering as in event logging: the builder's params win over
                                // defaults on key clashes.
                                putAll(params)
                            })
                    )
            )
    )

}

fun FAFeature.logUserProfile(key: String, value: String?) {
    Logging.log(
            Hit(type = FIREBASE_ANALYTICS_HIT_TYPE,
                    message = Message(FIREBASE_USER_PROFILE_TYPE,
                            eventLabel = "$key:$value"
                    )
            )
    )
}
