package com.gardenor.core.ads.parallax

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.gardenor.core.ads.google.dfp.adapters.EasyDfpBannerAdapter
import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs
import com.google.android.gms.ads.admanager.AdManagerAdView

/**
 * In-read banner of an article that scrolls slower than the text around it: the banner moves by
 * half of this view's offset from the middle of the screen, clipped to this view.
 */
class EasyDfpParallaxBannerView(context: Context) : FrameLayout(context) {

    private val bannerView = AdManagerAdView(context).apply { visibility = View.GONE }

    private var args: EasyDfpBannerArgs? = null

    private val location = IntArray(2)

    private val scrollListener = ViewTreeObserver.OnScrollChangedListener {
        getLocationInWindow(location)
        val offset = location[1] + height / 2 - resources.displayMetrics.heightPixels / 2
        bannerView.translationY = (offset / 2f).coerceIn(-height / 2f, height / 2f)
    }

    init {
        clipChildren = true
        addView(bannerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setArgs(args: EasyDfpBannerArgs) {
        this.args = args
    }

    /**
     * Without args nothing is loaded.
     */
    fun load() {
        args?.let { EasyDfpBannerAdapter.loadBanner(bannerView, it, null) }
    }

    fun destroy() {
        EasyDfpBannerAdapter.onDestroy(bannerView)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnScrollChangedListener(scrollListener)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        super.onDetachedFromWindow()
    }
}
