/*
 * A FrameLayout that holds one native ad implementation, picked in each constructor from
 * EasyAdManager.APP_AD_SERVER and given this view. Every public call is forwarded to that
 * implementation: configs, target, load, hit and destroy. Setting configs also sets the background
 * colour when the format is SQUARE_INSIDE.
 */
package com.gardenor.core.ads.easy.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.gardenor.core.ads.easy.AdServer
import com.gardenor.core.ads.easy.EasyAdManager
import com.gardenor.core.ads.easy.R
import com.gardenor.core.ads.google.dfp.nativead.EasyDfpNativeAd
import com.gardenor.core.ads.google.dfp.nativead.EasyDfpNativeAdConfig
import com.gardenor.core.ads.mediation.nativead.EasyMediationNativeAdConfig

class EasyNativeAd : FrameLayout {

    constructor (context: Context) : super(context) {
        // Only the DFP branch exists, so each instance is built around an EasyDfpNativeAd that
        // receives this view as its container.
        nativeAdImpl = when (EasyAdManager.APP_AD_SERVER) {
            AdServer.DFP -> EasyDfpNativeAd(context, this)
        }
    }

    constructor (context: Context, attrs: AttributeSet) : super(context, attrs) {
        nativeAdImpl = when (EasyAdManager.APP_AD_SERVER) {
            AdServer.DFP -> EasyDfpNativeAd(context, this)
        }
    }

    /**
     * Has no initializer and is assigned in both constructor bodies, so every instance gets
     * exactly one implementation.
     */
    private val nativeAdImpl: EasyDfpNativeAd

    /**
     * All fields have defaults. Format is nullable and defaults to SQUARE_INSIDE, the one value
     * that changes the background in the configs setter.
     */
    class Configs(
            val smartAndMediation: EasyMediationNativeAdConfig? = null,
            val dfp: EasyDfpNativeAdConfig? = null,
            val format: EasyNativeAdFormat? = EasyNativeAdFormat.SQUARE_INSIDE,
            val adViewProviderFactory: EasyNativeAdViewProviderFactory = EasyNativeAdViewProviderFactory())

    var configs: Configs? = null
        set(value) {
            field = value
            // A null value is stored but is not passed on to the implementation.
            if (value != null) {
                nativeAdImpl.configure(value)
                // Other formats leave the background untouched, and nothing here resets a colour
                // set by an earlier SQUARE_INSIDE config.
                if (value.format == EasyNativeAdFormat.SQUARE_INSIDE) {
                    setBackgroundColor(ContextCompat.getColor(context, R.color.easy_native_ad_square_background))
                }
            }
        }

    var target: String? = null
        set(value) {
            field = value
            // Every assignment is forwarded, including null.
            nativeAdImpl.setTarget(value)
        }

    fun load() {
        nativeAdImpl.load()
    }

    fun hit() {
        nativeAdImpl.hit()
    }

    fun destroy() {
        nativeAdImpl.destroy()
    }
}
