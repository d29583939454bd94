package com.gardenor.core.ads.google.dfp.adapters

import android.view.View
import com.gardenor.core.ads.interfaces.EasyBannerListener
import com.google.android.gms.ads.admanager.AdManagerAdView

/**
 * Shows the loaded banner and tells [listener].
 */
internal class BannerSuccessRunnable(
    private val listener: EasyBannerListener?,
    private val adView: AdManagerAdView,
) : Runnable {
    override fun run() {
        adView.visibility = View.VISIBLE
        listener?.onBannerLoaded(adView)
    }
}

/**
 * The banner loaded but Prebid found no creative size: it is shown as it is, at the adapted width.
 */
internal class BannerFailureRunnable(
    listener: EasyBannerListener?,
    adView: AdManagerAdView,
) : Runnable by BannerSuccessRunnable(listener, adView)
