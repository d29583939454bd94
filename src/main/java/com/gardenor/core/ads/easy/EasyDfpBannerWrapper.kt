/*
 * Plugs Ad Manager banners into EasyAdBannerWrapper. It owns one AdManagerAdView and passes load,
 * close and destroy on to EasyDfpBannerAdapter, using the dfp args of the banner config.
 */
package com.gardenor.core.ads.easy

import android.content.Context
import android.view.View
import com.gardenor.core.ads.google.dfp.adapters.EasyDfpBannerAdapter
import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs
import com.google.android.gms.ads.admanager.AdManagerAdView

class EasyDfpBannerWrapper(context: Context) : EasyAdBannerWrapper<EasyDfpBannerArgs, AdManagerAdView>(context) {

    /**
     * The view starts as GONE, so a banner that has not loaded takes no layout space.
     */
    override val adView = AdManagerAdView(context).apply { visibility = View.GONE }

    override fun getArgs(config: EasyAdBanner.Config) = config.dfp

    override fun load(args: EasyDfpBannerArgs) {
        EasyDfpBannerAdapter.loadBanner(adView, args, listener)
    }

    override fun close() {
        EasyDfpBannerAdapter.closeBanner(adView)
    }

    override fun onDestroy() {
        EasyDfpBannerAdapter.onDestroy(adView)
    }
}
