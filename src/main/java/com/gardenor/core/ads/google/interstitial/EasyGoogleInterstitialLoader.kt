/*
 * Keeps the currently loaded interstitial in a state flow, which also drives adLoaded. Showing
 * returns a cold flow of Shown, Clicked and Closed events, and the ad is shown only when that flow
 * is collected. When the ad is dismissed or fails to show, the held ad is cleared, so a new load
 * is needed before the next show. Subclasses fill the ad, can add their own listeners on each
 * show, and remove them again through cleanupListeners when the loader is destroyed.
 */
package com.gardenor.core.ads.google.interstitial

import android.app.Activity
import android.content.Context
import androidx.activity.ComponentActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.gardenor.core.ads.google.exceptions.EasyGoogleInterstitialException
import com.gardenor.core.ads.interfaces.EasyInterstitialArgs
import com.gardenor.core.ads.interstitial.loaders.EasyInterstitialLoader
import com.gardenor.core.ads.interstitial.managers.EasyInterstitialManager
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map

abstract class EasyGoogleInterstitialLoader<A : EasyInterstitialArgs, I : InterstitialAd>(
    protected val context: Context,
    override val args: A
) : EasyInterstitialLoader<A>(context) {

    /**
     * Null means no ad is ready. Subclasses set it after a load, and a close, a failed show or
     * destroy resets it to null.
     */
    protected val ad = MutableStateFlow<I?>(null)

    /**
     * True exactly while an ad is held, so it turns false after each show ends.
     */
    override val adLoaded = ad.map { it != null }

    /**
     * Returns null when no ad is held. The ad is read now, but nothing is shown until the returned
     * flow is collected.
     */
    override fun doShow(activity: ComponentActivity): Flow<EasyInterstitialLoader.Event>? =
        ad.value?.let { currentAd ->
            callbackFlow {
                showInterstitial(inter = currentAd, loader = this@EasyGoogleInterstitialLoader, activity = activity)
            }
        }

    override fun onDestroy() {
        super.onDestroy()

        // The content callback and subclass listeners are detached before the ad is dropped, so
        // the ad no longer refers back to this loader.
        ad.value?.apply {

            fullScreenContentCallback = null
            cleanupListeners()
        }
        ad.value = null
    }

    /**
     * Shows [inter] over [activity] and sends its screen events until it is closed; the show time
     * is kept as the last interstitial time.
     */
    private suspend fun ProducerScope<EasyInterstitialLoader.Event>.showInterstitial(
        inter: I,
        loader: EasyGoogleInterstitialLoader<A, I>,
        activity: Activity
    ) {
        inter.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                EasyInterstitialManager.getInstance(activity).lastInterTimestamp = System.currentTimeMillis()
                trySend(EasyInterstitialLoader.Event.Shown)
            }

            override fun onAdClicked() {
                trySend(EasyInterstitialLoader.Event.Clicked)
            }

            // A shown ad can't be shown again: the loader holds no ad until the next load.
            override fun onAdDismissedFullScreenContent() {
                ad.value = null
                trySend(EasyInterstitialLoader.Event.Closed())
                close()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                ad.value = null
                trySend(EasyInterstitialLoader.Event.Closed(EasyGoogleInterstitialException(adError)))
                close()
            }
        }
        // Subclass listeners are added before show so they can send into this same channel from
        // the first event on.
        with(loader) { addListeners(inter) }
        inter.show(activity)
        // Suspends until close() from a dismiss or failed show, or until the collector cancels;
        // the callback is then removed from the ad.
        awaitClose { inter.fullScreenContentCallback = null }
    }

    /**
     * Hooks for subclasses: addListeners runs with the event channel just before each show, and
     * cleanupListeners runs on the held ad during destroy.
     */
    protected open fun ProducerScope<EasyInterstitialLoader.Event>.addListeners(ad: I) {}
    protected open fun I.cleanupListeners() {}
}
