package com.gardenor.core.ads.interfaces

import android.view.View

interface EasyBannerListener {
    fun onBannerLoaded(bannerView: View)

    /**
     * [bannerView] is null when no view was tried at all.
     */
    fun onNoBannerToLoad(bannerView: View?)

    fun onBannerError(bannerView: View, error: Throwable?)

    fun onBannerClicked(bannerView: View)

    /**
     * App event sent by the creative, e.g. a deep link to open.
     */
    fun onBannerEvent(bannerView: View, name: String, info: String)
}
