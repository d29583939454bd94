package com.gardenor.core.ads.interfaces

import android.content.res.Configuration
import android.view.View

/**
 * Loads banners of one view type [V] with one args type [A]. The Class objects let
 * [handlesBanner] and [handlesArgs] check untyped values at runtime.
 */
abstract class EasyBannerAdapter<V : View?, A : EasyBannerArgs>(
    private val bannerClass: Class<*>,
    private val argsClass: Class<A>
) : EasyAdAdapter {

    fun handlesBanner(view: View?): Boolean = bannerClass.isInstance(view)

    fun handlesArgs(args: Any?): Boolean = argsClass.isInstance(args)

    abstract fun loadBanner(bannerView: V, adArgs: A, listener: EasyBannerListener?)

    /**
     * Hides the banner; subclasses also stop its listeners.
     */
    open fun closeBanner(bannerView: V?) {
        bannerView?.visibility = View.GONE
    }

    open fun onDestroy(bannerView: V?) {
        // NO OP
    }

    open fun onConfigurationChanged(bannerView: V, newConfig: Configuration?) {
        // NO OP
    }
}
