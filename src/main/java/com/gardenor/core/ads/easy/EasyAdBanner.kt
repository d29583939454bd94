/*
 * A FrameLayout that picks a banner wrapper for the app's ad server and adds the wrapper's ad view
 * as its only child in either constructor. Config, load, close and destroy calls are all forwarded
 * to that wrapper.
 */
package com.gardenor.core.ads.easy

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.gardenor.core.ads.google.admob.models.EasyAdMobArgs
import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs
import com.gardenor.core.ads.interfaces.EasyBannerListener

open class EasyAdBanner : FrameLayout {

    /**
     * A non-null config is passed to the wrapper at once. Setting null leaves the wrapper's
     * previous args and listener in place.
     */
    var config: Config? = null
        set(value) {
            field = value
            value?.let { bannerWrapper.configure(it) }
        }

    private val bannerWrapper = when (EasyAdManager.APP_AD_SERVER) {
        AdServer.DFP -> EasyDfpBannerWrapper(context)
    }

    constructor(context: Context) : super(context) {
        addView(bannerWrapper.adView)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        addView(bannerWrapper.adView)
    }

    /**
     * With a null argument, the config already set is reused.
     */
    fun load(config: Config? = null) {
        config?.let { this.config = it }
        bannerWrapper.load()
    }

    open fun onDestroy() {
        bannerWrapper.onDestroy()
    }

    open fun close() {
        bannerWrapper.close()
    }

    class Config(val dfp: EasyDfpBannerArgs? = null, val admob: EasyAdMobArgs? = null, val listener: EasyBannerListener? = null)
}
