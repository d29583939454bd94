/*
 * Data holder for an ad's id, title and duration, buildable from an IMA AdEvent.
 */
package com.gardenor.core.player.model

import com.google.ads.interactivemedia.v3.api.AdEvent

/**
 * What is known of a loaded ad.
 */
data class AdMetaData(val adId: String?, val title: String?, val duration: Double?) {
    companion object {
        /**
         * Every field is null when the event carries no ad.
         */
        internal fun fromExoAdEvent(event: AdEvent): AdMetaData =
            AdMetaData(event.ad?.adId, event.ad?.title, event.ad?.duration)
    }
}
