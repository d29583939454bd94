package com.gardenor.core.ads.easy.nativead.rectangle

import android.content.Context

import com.gardenor.core.ads.easy.nativead.EasyNativeAdViewProviderFactory
import com.gardenor.core.ads.easy.nativead.EasyNativeAdWrapper

/**
 * Base class to implement a Native Ad Loader.
 * @param AdType The type of the underlying AdNetwork. e.g. NativeAd
 */
abstract class EasyRectangleNativeAdWrapper<AdType>(
    context: Context,
    ad: AdType,
    adViewProviderFactory: EasyNativeAdViewProviderFactory
) :
    EasyNativeAdWrapper<AdType, EasyRectangleNativeAdViewProvider>(context, ad) {

    /**
     * Created from the factory as soon as the wrapper is constructed, using the wrapper's context.
     */
    override var adViewProvider: EasyRectangleNativeAdViewProvider =
        adViewProviderFactory.buildEasyRectangleNativeAdViewProvider(context)

    /**
     * Rectangle ads always report no logo URL, whatever the underlying ad holds.
     */
    override val logoUrl: String? get() = null
}
