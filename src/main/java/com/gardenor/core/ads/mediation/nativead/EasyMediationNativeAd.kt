/*
 * Plugs mediation into the shared native-ad base class: the adapter hands back loaded ads as
 * untyped objects, the settings come from the smartAndMediation section of the configs, and wrapAd
 * turns each loaded ad into a view wrapper for the requested format. A Google NativeAd gets one
 * holder, which is passed to whichever wrapper the format selects. Any other ad object yields
 * null.
 */
package com.gardenor.core.ads.mediation.nativead

import android.content.Context
import android.widget.FrameLayout

import com.google.android.gms.ads.nativead.NativeAd
import com.gardenor.core.ads.easy.nativead.EasyAbstractNativeAd
import com.gardenor.core.ads.easy.nativead.EasyNativeAd
import com.gardenor.core.ads.easy.nativead.EasyNativeAdFormat
import com.gardenor.core.ads.easy.nativead.EasyNativeAdWrapper
import com.gardenor.core.ads.google.nativeadwrappers.EasyGoogleNativeAdHolder
import com.gardenor.core.ads.google.nativeadwrappers.EasyInterArticleGoogleNativeAdWrapper
import com.gardenor.core.ads.google.nativeadwrappers.EasyRectangleGoogleNativeAdWrapper
import com.gardenor.core.ads.google.nativeadwrappers.EasySquareInsideGoogleNativeAdWrapper
import com.gardenor.core.ads.mediation.adapters.EasyMediationNativeAdAdapter
import com.gardenor.core.ads.mediation.models.EasyMediationArgs

class EasyMediationNativeAd(context: Context, container: FrameLayout) : EasyAbstractNativeAd<EasyMediationArgs, Any, EasyMediationNativeAdAdapter, EasyMediationNativeAdConfig>(context, container) {

    override val adapter = EasyMediationNativeAdAdapter(context)

    /**
     * The result is nullable, so a configs object without a smartAndMediation section gives no
     * config here.
     */
    override fun getConfig(configs: EasyNativeAd.Configs): EasyMediationNativeAdConfig? = configs.smartAndMediation

    override fun wrapAd(ad: Any, format: EasyNativeAdFormat): EasyNativeAdWrapper<*, *>? {
        return when (ad) {
            // Only Google native ads can be wrapped
            is NativeAd -> EasyGoogleNativeAdHolder(context, ad).let { holder ->
                when (format) {
                    EasyNativeAdFormat.SQUARE_INSIDE -> EasySquareInsideGoogleNativeAdWrapper(context, ad, holder, adViewProviderFactory)
                    // Both rectangle formats share one wrapper class and differ only by the format
                    // value.
                    EasyNativeAdFormat.RECTANGLE_INSIDE, EasyNativeAdFormat.RECTANGLE_LIST -> EasyRectangleGoogleNativeAdWrapper(context, ad, holder, adViewProviderFactory)
                    EasyNativeAdFormat.INTER_ARTICLE -> EasyInterArticleGoogleNativeAdWrapper(context, ad, holder, adViewProviderFactory)
                }
            }
            else -> null
        }
    }

    override fun setTarget(target: String?) {
    }
}
