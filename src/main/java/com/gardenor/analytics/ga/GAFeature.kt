package com.gardenor.analytics.ga

import com.google.android.gms.analytics.Tracker
import com.gardenor.analytics.ga.event.GAEventTag
import com.gardenor.analytics.ga.screen.GAScreenTag

/**
 * Builders for the hits of one tracker. Nothing is sent until tag() is called on them.
 */
class GAFeature(private val tracker: Tracker) {
    fun event(category: Category, action: String) = event(category.name, action)

    fun event(category: String, action: String) = GAEventTag.GAEventTagBuilder(tracker, category, action)

    fun screen(screenName: String) = GAScreenTag.GAScreenTagBuilder(tracker, screenName)
}
