/*
 * Builds GameAnalytics event tags and sets custom dimensions. Each factory only constructs a tag
 * and returns it as GameAnalyticsEventTag. Nothing is sent until the caller invokes tag() on the
 * result. Custom dimensions go straight to the SDK when set.
 */
package com.gardenor.analytics.gameanalytics

import com.gameanalytics.sdk.GAProgressionStatus
import com.gameanalytics.sdk.GameAnalytics
import com.gardenor.analytics.gameanalytics.event.GameAnalyticsBusinessEventTag
import com.gardenor.analytics.gameanalytics.event.GameAnalyticsDesignEventTag
import com.gardenor.analytics.gameanalytics.event.GameAnalyticsEventTag
import com.gardenor.analytics.gameanalytics.event.GameAnalyticsProgressionEventTag
import com.gardenor.analytics.gameanalytics.event.GameAnalyticsResourceEventTag

object GameAnalyticsFeature {

    /**
     * Sets a custom dimension defined on your GA game interface ( 1,2 or 3 )
     */
    fun setCustomDimension(index: Int, value: String?) {
        // Any index other than 1, 2 or 3 throws IllegalArgumentException before the SDK is called.
        // The value, including null, is passed on unchanged.
        when (index) {
            1 -> GameAnalytics.setCustomDimension01(value)
            2 -> GameAnalytics.setCustomDimension02(value)
            3 -> GameAnalytics.setCustomDimension03(value)
            else -> throw IllegalArgumentException("Custom dimension index is $index but should be between 1 and 3")
        }
    }

    @JvmOverloads
    fun business(currency: String, amount: Int, itemType: String, itemId: String, cartType: String = ""): GameAnalyticsEventTag =
        GameAnalyticsBusinessEventTag(currency, amount, itemType, itemId, cartType)

    /**
     * Sets viaStore true so tag() forwards receipt and signature. Because cartType's default comes
     * before two required parameters, Kotlin callers must use named arguments to skip it.
     */
    @JvmOverloads
    fun business(currency: String, amount: Int, itemType: String, itemId: String, cartType: String = "", receipt: String?, signature: String?): GameAnalyticsEventTag =
        GameAnalyticsBusinessEventTag(currency, amount, itemType, itemId, cartType, true, receipt, signature)

    /**
     * Leaves value null, so tag() sends only the joined components. A call with no components
     * yields a tag that sends nothing.
     */
    fun design(vararg components: String): GameAnalyticsEventTag =
        GameAnalyticsDesignEventTag(components)

    fun design(components: Array<out String>, value: Double? = null): GameAnalyticsEventTag =
        GameAnalyticsDesignEventTag(components, value)

    fun progression(status: GAProgressionStatus, progression01: String): GameAnalyticsEventTag =
        GameAnalyticsProgressionEventTag(status, progression01)

    fun progression(status: GAProgressionStatus, progression01: String, progression02: String?): GameAnalyticsEventTag =
        GameAnalyticsProgressionEventTag(status, progression01, progression02)

    fun progression(status: GAProgressionStatus, progression01: String, progression02: String?, progression03: String?): GameAnalyticsEventTag =
        GameAnalyticsProgressionEventTag(status, progression01, progression02, progression03)

    /**
     * Null tiers are kept as null here and become empty strings only when the tag is sent. A null
     * score selects the SDK call without a score.
     */
    fun progression(status: GAProgressionStatus, progression01: String, progression02: String?, progression03: String?, score: Double?): GameAnalyticsEventTag =
        GameAnalyticsProgressionEventTag(status, progression01, progression02, progression03, score)

    fun resource(itemType: String, currency: String, id: String, amount: Int): GameAnalyticsEventTag =
        GameAnalyticsResourceEventTag(itemType, currency, id, amount)
}
