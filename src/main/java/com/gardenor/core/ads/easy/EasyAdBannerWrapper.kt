/*
 * Base for ad-server-specific banner wrappers. configure pulls this server's args and the listener
 * out of the shared config, and load hands the stored args to the subclass's load.
 */
package com.gardenor.core.ads.easy

import android.content.Context
import com.gardenor.core.ads.interfaces.EasyBannerListener

abstract class EasyAdBannerWrapper<Args, AdView: android.view.View>(private val context: Context) {
    abstract val adView: AdView
    abstract fun getArgs(config: EasyAdBanner.Config): Args?
    var args: Args? = null
    protected var listener: EasyBannerListener? = null

    fun configure(config: EasyAdBanner.Config) {
        this.args = getArgs(config)
        this.listener = config.listener
    }

    fun load() {
        // Copied to a local so the null check can smart-cast a mutable property.
        val args = args
        if (args == null) {
            // Nothing to load without args
            EasyAdManager.LOG_TAG
        } else {
            load(args)
        }
    }

    protected abstract fun load(args: Args)

    open fun close() {}
    open fun onDestroy() {}
}
