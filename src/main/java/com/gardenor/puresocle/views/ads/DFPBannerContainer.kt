/*
 * Hosts one Ad Manager banner view in an EasyBannerContainer and drives it through
 * EasyDfpBannerAdapter. The constructor reads four optional margin attributes, builds the banner
 * hidden and adds it as the container's child. loadBanners stores the caller's listener and passes
 * adapter callbacks on to it through a wrapper. The didLoad flag is shared between that wrapper
 * and onDestroy and records whether a load has succeeded.
 */
package com.gardenor.puresocle.views.ads

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.google.android.gms.ads.admanager.AdManagerAdView
import com.gardenor.core.ads.google.dfp.adapters.EasyDfpBannerAdapter
import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs
import com.gardenor.core.ads.interfaces.EasyBannerArgs
import com.gardenor.core.ads.interfaces.EasyBannerListener
import com.gardenor.core.ads.views.EasyBannerContainer
import com.gardenor.puresocle.R

class DFPBannerContainer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : EasyBannerContainer(context, attrs, defStyleAttr) {

    /**
     * Holds the adapter object itself, so calls through this field and direct calls on
     * EasyDfpBannerAdapter reach the same code.
     */
    private val bannerAdapter = EasyDfpBannerAdapter
    private val bannerView: AdManagerAdView

    private var bannerListener: EasyBannerListener? = null
    /**
     * Set on a successful load and cleared only in onDestroy; while it is true, a later "no
     * banner" callback leaves the banner open.
     */
    private var didLoad: Boolean = false

    init {
        val margins = Rect()
        // Each margin falls back to 0 px when its attribute is absent; the array is recycled once
        // all four values are read.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DFPBannerContainer, defStyleAttr, 0)
        with(margins) {
            top = typedArray.getDimensionPixelOffset(R.styleable.DFPBannerContainer_bannerMarginTop, 0)
            bottom = typedArray.getDimensionPixelOffset(R.styleable.DFPBannerContainer_bannerMarginBottom, 0)
            left = typedArray.getDimensionPixelOffset(R.styleable.DFPBannerContainer_bannerMarginLeft, 0)
            right = typedArray.getDimensionPixelOffset(R.styleable.DFPBannerContainer_bannerMarginRight, 0)
        }
        typedArray.recycle()

        bannerView = AdManagerAdView(context).apply {
            id = R.id.easy_dfp_banner
            // This class never makes the banner visible itself.
            visibility = View.GONE
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = margins.top
                bottomMargin = margins.bottom
                leftMargin = margins.left
                rightMargin = margins.right
            }
        }
        addView(bannerView)
    }

    override fun loadBanners(easyBannerListener: EasyBannerListener?, vararg bannerArgs: EasyBannerArgs) {
        // Only the first EasyDfpBannerArgs among the arguments is used and any other kind is
        // ignored. For example, (otherArgs, dfpA, dfpB) loads dfpA, and an empty vararg gives
        // null.
        val bannerArg = bannerArgs.firstOrNull { it is EasyDfpBannerArgs } as? EasyDfpBannerArgs

        // Stored before loading, so the wrapper below always forwards to the most recent listener.
        bannerListener = easyBannerListener

        if (bannerArg == null) {
            EasyDfpBannerAdapter.closeBanner(bannerView)
            bannerListener?.onNoBannerToLoad(bannerView)
        } else {
            bannerAdapter.loadBanner(bannerView, bannerArg, object : EasyBannerListener {
                override fun onNoBannerToLoad(bannerView: View?) {
                    // Closes only if nothing has loaded yet; the caller is told in both cases.
                    if (!didLoad && bannerView is AdManagerAdView) {
                        EasyDfpBannerAdapter.closeBanner(bannerView)
                    }
                    bannerListener?.onNoBannerToLoad(bannerView)
                }

                override fun onBannerLoaded(bannerView: View) {
                    didLoad = true
                    bannerListener?.onBannerLoaded(bannerView)
                }

                override fun onBannerError(bannerView: View, error: Throwable?) {
                    bannerListener?.onBannerError(bannerView, error)
                }

                override fun onBannerClicked(bannerView: View) {
                    bannerListener?.onBannerClicked(bannerView)
                }

                override fun onBannerEvent(bannerView: View, name: String, info: String) {
                    bannerListener?.onBannerEvent(bannerView, name, info)
                }
            })
        }
    }

    override fun close() {
        EasyDfpBannerAdapter.closeBanner(bannerView)
    }

    override fun onDestroy() {
        didLoad = false
        bannerAdapter.onDestroy(bannerView)
        bannerListener = null
        // Removes the banner created in init, and nothing here adds it back.
        removeAllViews()
    }

    companion object {
        private const val TAG = "BannerContainer"
    }
}
