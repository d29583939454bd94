/*
 * Turns the callback-based banner and native ad loaders into cold Flows. Each function opens a
 * callbackFlow and gives the loader a listener whose callbacks map one-to-one onto event objects.
 * It then suspends until the collector stops. Loading starts again for every collection, never at
 * the call itself.
 */
package com.gardenor.core.ads.util

import android.view.View
import com.gardenor.core.ads.easy.nativead.EasyNativeAdAdapter
import com.gardenor.core.ads.easy.nativead.EasyNativeAdClickListener
import com.gardenor.core.ads.easy.nativead.EasyNativeAdListener
import com.gardenor.core.ads.interfaces.EasyBannerArgs
import com.gardenor.core.ads.interfaces.EasyBannerListener
import com.gardenor.core.ads.views.EasyBannerContainer
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun EasyBannerContainer.loadBanners(
    vararg args: EasyBannerArgs
): Flow<BannerEvent> = callbackFlow {
    this@loadBanners.loadBanners(object : EasyBannerListener {

        override fun onBannerLoaded(bannerView: View) {
            // trySend does not suspend the callback, and its result is ignored, so an event the
            // channel cannot take is lost.
            trySend(BannerEvent.Load(bannerView))
        }

        override fun onNoBannerToLoad(bannerView: View?) {
            // The nullable view is dropped because NoBanner is a single shared object.
            trySend(BannerEvent.NoBanner)
        }

        override fun onBannerError(bannerView: View, error: Throwable?) {
            trySend(BannerEvent.Error(bannerView, error))
        }

        override fun onBannerClicked(bannerView: View) {
            trySend(BannerEvent.Click(bannerView))
        }

        override fun onBannerEvent(bannerView: View, name: String, info: String) {
            trySend(BannerEvent.Event(bannerView, name, info))
        }
    }, *args)

    // Keeps the flow open after any event, including NoBanner or Error, so it only ends when the
    // collector cancels, for example through first() or take().
    awaitClose()
}

/**
 * When observeClick is false the loader gets a null click listener, so Click and Closed are never
 * emitted.
 */
fun <T : Any, U : Any> EasyNativeAdAdapter<T, U>.loadNativeAd(
    args: U,
    observeClick: Boolean = false,
): Flow<NativeEvent<T>> = callbackFlow {
    this@loadNativeAd.loadNativeAd(args, object : EasyNativeAdListener<T> {

        override fun onNativeAdLoaded(ad: T) {
            trySend(NativeEvent.Load(ad))
        }

        override fun onBannerAdLoaded(bannerAd: View) {
            trySend(NativeEvent.BannerLoad(bannerAd))
        }

        override fun onNativeAdFailed(adType: String, e: Exception?) {
            trySend(NativeEvent.Error(adType, e))
        }

        override fun onNoNativeToLoad() {
            trySend(NativeEvent.NoNative)
        }

        override fun onAppEventReceived(name: String, info: String) {
            trySend(NativeEvent.Event(name, info))
        }
    }, if (observeClick) object : EasyNativeAdClickListener {

        override fun onClicked() {
            trySend(NativeEvent.Click)
        }

        override fun onClosed() {
            trySend(NativeEvent.Closed)
        }
    } else null)

    awaitClose()
}
