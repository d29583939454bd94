package com.gardenor.core.ads.easy.nativead.interarticle

import android.content.Context

import com.gardenor.core.ads.easy.nativead.EasyNativeAdViewProviderFactory
import com.gardenor.core.ads.easy.nativead.EasyNativeAdWrapper

/**
 * Base class to implement a Native Ad Loader.
 * @param AdType The type of the underlying AdNetwork. e.g. NativeAd
 */
abstract class EasyInterArticleNativeAdWrapper<AdType>(
    context: Context,
    ad: AdType,
    adViewProviderFactory: EasyNativeAdViewProviderFactory
) :
    EasyNativeAdWrapper<AdType, EasyInterArticleNativeAdViewProvider>(context, ad) {

    /**
     * Built once per wrapper from the given factory, using the wrapper's context, when the wrapper
     * is constructed.
     */
    override var adViewProvider: EasyInterArticleNativeAdViewProvider =
        adViewProviderFactory.buildEasyInterArticleNativeAdViewProvider(context)
}
