/*
 * Abstract FrameLayout base for banner containers: a subclass must implement loadBanners, which
 * takes an optional listener and any number of banner arguments, while close and onDestroy do
 * nothing unless overridden.
 */
package com.gardenor.core.ads.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.gardenor.core.ads.interfaces.EasyBannerArgs
import com.gardenor.core.ads.interfaces.EasyBannerListener

/**
 * View holding the banner views that [loadBanners] fills.
 */
abstract class EasyBannerContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The vararg may be empty, and the listener may be null.
     */
    abstract fun loadBanners(bannerListener: EasyBannerListener?, vararg bannerArgs: EasyBannerArgs)

    open fun close() {
        // NO OP
    }

    open fun onDestroy() {
        // NO OP
    }
}
