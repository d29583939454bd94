/*
 * Holds one purchase event and sends it to GameAnalytics when tag() is called. The viaStore flag
 * chooses between the store-receipt form and the plain form.
 */
package com.gardenor.analytics.gameanalytics.event

import com.gameanalytics.sdk.GameAnalytics
import com.gardenor.analytics.TagConfig
import com.gardenor.analytics.logging.log

data class GameAnalyticsBusinessEventTag @JvmOverloads constructor(
    private val currency: String,
    private val amount: Int,
    private val itemType: String,
    private val itemId: String,
    private val cartType: String = "",
    private val viaStore: Boolean = false,
    private val receipt: String? = null,
    private val signature: String? = null,
) : GameAnalyticsEventTag {

    override val type = "business"
    /**
     * The order is itemType, itemId, cartType, currency, amount. viaStore, receipt and signature
     * are left out.
     */
    override val identifiers = sequenceOf(itemType, itemId, cartType, currency, amount)

    override fun tag() {
        if (viaStore) {
            GameAnalytics.addBusinessEvent(currency, amount, itemType, itemId, cartType, receipt, "google_play", signature)
        } else {
            GameAnalytics.addBusinessEvent(currency, amount, itemType, itemId, cartType)
        }
        // Logging runs after either SDK call, and only when TagConfig.DEBUG is true.
        if (TagConfig.DEBUG) log()
    }
}
