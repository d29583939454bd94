package com.gardenor.core.ads.easy.nativead.square

import android.content.Context
import android.text.TextUtils
import android.widget.TextView

import com.gardenor.core.ads.easy.nativead.EasyNativeAdViewProviderFactory
import com.gardenor.core.ads.easy.nativead.EasyNativeAdWrapper

/**
 * Base class to implement a Square Inside Native Ad Loader.
 * @param AdType The type of the underlying AdNetwork. e.g. NativeAd
 */
abstract class EasySquareInsideNativeAdWrapper<AdType>(
    context: Context,
    ad: AdType,
    adViewProviderFactory: EasyNativeAdViewProviderFactory
) :
    EasyNativeAdWrapper<AdType, EasySquareInsideNativeAdViewProvider>(context, ad) {

    override var adViewProvider: EasySquareInsideNativeAdViewProvider =
        adViewProviderFactory.buildSquareInsideNativeAdViewProvider(context)

    /**
     * Square-inside ads report no cover: a null URL and a cover type of NONE.
     */
    override val coverUrl: String? get() = null
    override val coverType: Int get() = NONE

    /**
     * A null or empty description centres the title vertically; any text pins it to the top.
     */
    override fun bindDescription(textView: TextView, description: String?) {
        super.bindDescription(textView, description)
        adViewProvider.centerTitle(TextUtils.isEmpty(description))
    }
}
