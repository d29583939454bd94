/*
 * Provides the Ad Manager variant of the native ad view. It reads its settings from the `dfp`
 * entry of the shared configs and loads through `EasyDfpNativeAdAdapter`. Each loaded `NativeAd`
 * is wrapped in a format-specific wrapper. For every format, the wrapper gets the same context,
 * the ad, a fresh `EasyGoogleNativeAdHolder` and `adViewProviderFactory`, so formats differ only
 * in which wrapper class renders the ad.
 */
package com.gardenor.core.ads.google.dfp.nativead

import android.content.Context
import android.widget.FrameLayout

import com.google.android.gms.ads.nativead.NativeAd
import com.gardenor.core.ads.easy.nativead.EasyAbstractNativeAd
import com.gardenor.core.ads.easy.nativead.EasyNativeAd
import com.gardenor.core.ads.easy.nativead.EasyNativeAdAdapter
import com.gardenor.core.ads.easy.nativead.EasyNativeAdFormat
import com.gardenor.core.ads.easy.nativead.EasyNativeAdWrapper
import com.gardenor.core.ads.google.dfp.models.EasyDfpArgs
import com.gardenor.core.ads.google.nativeadwrappers.EasyGoogleNativeAdHolder
import com.gardenor.core.ads.google.nativeadwrappers.EasyInterArticleGoogleNativeAdWrapper
import com.gardenor.core.ads.google.nativeadwrappers.EasyRectangleGoogleNativeAdWrapper
import com.gardenor.core.ads.google.nativeadwrappers.EasySquareInsideGoogleNativeAdWrapper

class EasyDfpNativeAd(context: Context, container: FrameLayout) :
    EasyAbstractNativeAd<EasyDfpArgs, NativeAd, EasyNativeAdAdapter<NativeAd, EasyDfpArgs>, EasyDfpNativeAdConfig>(
        context,
        container
    ) {

    /**
     * Built with this view's context. The adapter performs the loading, and this class only
     * chooses the config and the wrapper.
     */
    override val adapter = EasyDfpNativeAdAdapter(context)

    /**
     * Selects the `dfp` section from the combined configs; the other sections are ignored here.
     */
    override fun getConfig(configs: EasyNativeAd.Configs) = configs.dfp

    /**
     * The `when` covers every listed format without an `else`. `RECTANGLE_INSIDE` and
     * `RECTANGLE_LIST` share the rectangle wrapper. For example, `RECTANGLE_LIST` yields an
     * `EasyRectangleGoogleNativeAdWrapper`.
     */
    override fun wrapAd(ad: NativeAd, format: EasyNativeAdFormat): EasyNativeAdWrapper<NativeAd, *> {
        // A new holder is created on every call, so two wraps of the same ad do not share a
        // holder.
        val holder = EasyGoogleNativeAdHolder(context, ad)
        return when (format) {
            EasyNativeAdFormat.SQUARE_INSIDE -> EasySquareInsideGoogleNativeAdWrapper(
                context,
                ad,
                holder,
                adViewProviderFactory
            )
            EasyNativeAdFormat.RECTANGLE_INSIDE, EasyNativeAdFormat.RECTANGLE_LIST -> EasyRectangleGoogleNativeAdWrapper(
                context,
                ad,
                holder,
                adViewProviderFactory
            )
            EasyNativeAdFormat.INTER_ARTICLE -> EasyInterArticleGoogleNativeAdWrapper(
                context,
                ad,
                holder,
                adViewProviderFactory
            )
        }
    }

    override fun setTarget(target: String?) {}
}
