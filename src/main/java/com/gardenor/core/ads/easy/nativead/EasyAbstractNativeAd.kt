/*
 * Loads native ads for one ad server into a container. configure() stores the Configs, load() asks
 * the adapter with this server's args, and the load callback swaps the shown view. Subclasses
 * supply the adapter, pick their config out of Configs and wrap a loaded ad in a format. At most
 * one ad and its wrapper are held at once: the old pair is released before a new one is kept, and
 * destroy() releases everything, including the adapter.
 */
package com.gardenor.core.ads.easy.nativead

import android.content.Context
import android.view.View
import android.widget.FrameLayout

/**
 * Loads native ads of one ad server into [container], in the format of the configs.
 */
abstract class EasyAbstractNativeAd<Args, Ad, Adapter : EasyNativeAdAdapter<Ad, Args>, Config : EasyNativeAdConfig<Args>>(
    protected val context: Context,
    private val container: FrameLayout
) {
    abstract val adapter: Adapter

    private var configs: EasyNativeAd.Configs? = null

    /**
     * With no configs, or no factory in them, a new default factory is built on each read.
     */
    protected val adViewProviderFactory: EasyNativeAdViewProviderFactory
        get() = configs?.adViewProviderFactory ?: EasyNativeAdViewProviderFactory()

    private var ad: Ad? = null
    private var wrapper: EasyNativeAdWrapper<*, *>? = null

    abstract fun getConfig(configs: EasyNativeAd.Configs): Config?

    abstract fun wrapAd(ad: Ad, format: EasyNativeAdFormat): EasyNativeAdWrapper<*, *>?

    abstract fun setTarget(target: String?)

    fun configure(configs: EasyNativeAd.Configs) {
        this.configs = configs
    }

    /**
     * Without a config for this ad server nothing is loaded. The loaded ad, or banner, replaces
     * what the container showed.
     */
    fun load() {
        // configure() must run before load(); until then load does nothing.
        val configs = configs ?: return
        val config = getConfig(configs) ?: return
        adapter.loadNativeAd(config.args, object : EasyNativeAdListener<Ad> {
            override fun onNativeAdLoaded(ad: Ad) {
                release()
                this@EasyAbstractNativeAd.ad = ad
                // A missing format falls back to SQUARE_INSIDE. If wrapAd returns null, the ad is
                // kept but nothing new is shown, so the container keeps its old view.
                wrapper = wrapAd(ad, configs.format ?: EasyNativeAdFormat.SQUARE_INSIDE)
                wrapper?.let { show(it.bindAdView()) }
            }

            override fun onBannerAdLoaded(bannerAd: View) {
                // A banner is never stored in ad, so release() never hands it to adapter.destroy;
                // it goes away only when the container is emptied.
                release()
                show(bannerAd)
            }
        })
    }

    private fun show(adView: View) {
        container.removeAllViews()
        container.addView(adView)
    }

    private fun release() {
        wrapper?.destroy()
        wrapper = null
        // The wrapper is destroyed before the ad it wraps goes back to the adapter.
        ad?.let { adapter.destroy(it) }
        ad = null
    }

    fun hit() {
        wrapper?.hit()
    }

    fun destroy() {
        release()
        container.removeAllViews()
        adapter.onDestroy()
    }
}
