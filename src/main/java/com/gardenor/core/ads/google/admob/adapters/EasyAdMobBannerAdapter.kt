/*
 * Loads AdMob banners into an AdView and maps SDK callbacks onto EasyBannerListener. A load makes
 * the view visible and then calls onBannerLoaded; no fill calls onNoBannerToLoad, any other error
 * calls onBannerError, and a click calls onBannerClicked. Closing puts EmptyAdListener on the view
 * so that later callbacks reach no one.
 */
package com.gardenor.core.ads.google.admob.adapters

import com.gardenor.core.ads.google.EmptyAdListener
import com.gardenor.core.ads.google.admob.models.EasyAdMobArgs
import com.gardenor.core.ads.google.cleanup
import com.gardenor.core.ads.google.exceptions.EasyGoogleException
import com.gardenor.core.ads.google.hasUnitId
import com.gardenor.core.ads.interfaces.EasyBannerAdapter
import com.gardenor.core.ads.interfaces.EasyBannerListener
import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

/**
 * Loads AdMob banners; an AdView keeps the first unit id it was given.
 */
object EasyAdMobBannerAdapter : EasyBannerAdapter<AdView, EasyAdMobArgs>(AdView::class.java, EasyAdMobArgs::class.java) {

    override fun loadBanner(bannerView: AdView, adArgs: EasyAdMobArgs, listener: EasyBannerListener?) {
        // The SDK refuses a second unit id on an AdView, so this check lets a view be loaded
        // again; the new args' unitId is then ignored.
        if (!bannerView.hasUnitId) {
            bannerView.adUnitId = adArgs.unitId
        }
        // Each load replaces the view's listener, so only the latest caller hears the view's
        // events.
        bannerView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                bannerView.visibility = View.VISIBLE
                listener?.onBannerLoaded(bannerView)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                // No fill is an empty result, not an error, so it gets its own callback with no
                // exception.
                if (error.code == AdRequest.ERROR_CODE_NO_FILL) {
                    listener?.onNoBannerToLoad(bannerView)
                } else {
                    listener?.onBannerError(bannerView, EasyGoogleException(error.message))
                }
            }

            override fun onAdClicked() {
                listener?.onBannerClicked(bannerView)
            }
        }
        bannerView.loadAd(AdRequest.Builder().build())
    }

    override fun closeBanner(bannerView: AdView?) {
        // The listener is replaced after the base close, so a load still in flight reports to
        // EmptyAdListener instead of the old listener.
        super.closeBanner(bannerView)
        bannerView?.adListener = EmptyAdListener
    }

    override fun onDestroy(bannerView: AdView?) {
        bannerView?.cleanup()
    }
}
