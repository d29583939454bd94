/*
 * Models the stages of a pulse native ad as a sealed state: loading, no ad, closed, error, or a
 * loaded ad. The Ad state ties the ad to its campaign; clicking or closing adds that campaign to
 * the dismissed set in preferences, and destroying releases the ad through the adapter.
 */
package com.gardenor.core.ads.pulse

import android.content.Context
import com.gardenor.core.ads.easy.nativead.EasyNativeAdAdapter
import com.gardenor.util.datastore.addToSet

sealed interface EasyPulseAdState<out T> {
    object Loading : EasyPulseAdState<Nothing>
    object NoAd : EasyPulseAdState<Nothing>
    object Closed : EasyPulseAdState<Nothing>
    data class Error(val error: Throwable?) : EasyPulseAdState<Nothing>
    class Ad<T>(
        private val context: Context,
        private val pulseCampaign: String,
        private val adapter: EasyNativeAdAdapter<*, *>,
        ad: T?,
    ) : EasyPulseAdState<T> {
        /**
         * After onDestroy sets this, reading ad throws, so callers must not use the ad once it is
         * destroyed.
         */
        private var isDestroyed = false
        private var _ad: T? = ad
        val ad: T
            get() {
                check(!isDestroyed) { "Ad is unavailable after destroy" }
                return requireNotNull(_ad)
            }

        suspend fun onClicked() {
            onClosed()
        }

        suspend fun onClosed() {
            context.prefs.addToSet(EasyPulseManager.DISMISSED_PULSE_CAMPAIGNS, pulseCampaign)
        }

        @Synchronized
        fun onDestroy() {
            if (isDestroyed) return
            // This reads ad through its getter, so it must run before isDestroyed is set, or the
            // check would throw.
            adapter.destroy(ad)
            isDestroyed = true
            _ad = null
        }

        /**
         * Context and adapter are left out of both equality and hashCode.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false

            other as Ad<*>

            if (pulseCampaign != other.pulseCampaign) return false
            if (isDestroyed != other.isDestroyed) return false
            if (_ad != other._ad) return false

            return true
        }

        override fun hashCode(): Int {
            var result = pulseCampaign.hashCode()
            result = 31 * result + isDestroyed.hashCode()
            result = 31 * result + (_ad?.hashCode() ?: 0)
            return result
        }
    }
}
