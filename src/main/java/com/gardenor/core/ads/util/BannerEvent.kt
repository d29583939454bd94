package com.gardenor.core.ads.util

import android.view.View

/**
 * Event representation of the callbacks of [com.gardenor.core.ads.interfaces.EasyBannerListener]
 *
 * Use in [loadBanners] with:
 *
 * - [Load] to be notified when [com.gardenor.core.ads.views.EasyBannerContainer.loadBanners]
 * call [com.gardenor.core.ads.interfaces.EasyBannerListener.onBannerLoaded].
 * - [NoBanner] for [com.gardenor.core.ads.interfaces.EasyBannerListener.onNoBannerToLoad]
 * - [Error] for [com.gardenor.core.ads.interfaces.EasyBannerListener.onBannerError].
 * - [Click] for [com.gardenor.core.ads.interfaces.EasyBannerListener.onBannerClicked]
 * - [Event] for [com.gardenor.core.ads.interfaces.EasyBannerListener.onBannerEvent]
 */
sealed class BannerEvent {

    /** Represent [com.gardenor.core.ads.interfaces.EasyBannerListener.onBannerLoaded] */
    data class Load(val bannerView: View) : BannerEvent()

    /** Represent [com.gardenor.core.ads.interfaces.EasyBannerListener.onNoBannerToLoad] */
    object NoBanner : BannerEvent()

    /** Represent [com.gardenor.core.ads.interfaces.EasyBannerListener.onBannerError] */
    data class Error(val bannerView: View, val error: Throwable?) : BannerEvent()

    /** Represent [com.gardenor.core.ads.interfaces.EasyBannerListener.onBannerClicked] */
    data class Click(val bannerView: View) : BannerEvent()

    /** Represent [com.gardenor.core.ads.interfaces.EasyBannerListener.onBannerEvent] */
    data class Event(val bannerView: View, val name: String, val info: String) : BannerEvent()
}
