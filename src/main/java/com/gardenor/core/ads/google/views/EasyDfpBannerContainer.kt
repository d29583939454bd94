/*
 * Hosts one ad manager banner view, added once at construction and hidden, and loads it through
 * the adapter when given matching arguments. loadBanners picks the first banner argument of the
 * right type and passes the adapter a wrapping listener that forwards every callback to the
 * caller's listener. The wrapper sets didLoad on success, and that flag decides whether a later
 * "no banner" callback closes the view. Configuration changes, close and destroy are all handed to
 * the same adapter for this one view.
 */
package com.gardenor.core.ads.google.views

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.admanager.AdManagerAdView
import com.gardenor.core.ads.google.R
import com.gardenor.core.ads.google.dfp.adapters.EasyDfpBannerAdapter
import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs
import com.gardenor.core.ads.interfaces.EasyBannerArgs
import com.gardenor.core.ads.interfaces.EasyBannerListener
import com.gardenor.core.ads.views.EasyBannerContainer

class EasyDfpBannerContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : EasyBannerContainer(
    context = context,
    attrs = attrs,
    defStyleAttr = defStyleAttr
) {

    companion object {

        /**
         * The container is inflated with the list as its parent, so the layout parameters match
         * the list, but it is not attached (attachToRoot is false). The cast succeeds only if the
         * layout's root is this class.
         */
        @JvmStatic
        fun RecyclerView.createBannerContainer(inflater: LayoutInflater): EasyDfpBannerContainer {
            return inflater.inflate(
                R.layout.easy_dfp_banner_container,
                this,
                false
            ) as EasyDfpBannerContainer
        }
    }

    /**
     * Starts as GONE, and this class never changes its visibility itself.
     */
    private val bannerView: AdManagerAdView = AdManagerAdView(context).apply {
        id = R.id.easy_dfp_banner
        visibility = View.GONE
    }

    /**
     * Becomes true on the first successful load and is cleared only in onDestroy, so a later "no
     * banner" report keeps an already-shown banner open.
     */
    private var didLoad = false

    init {
        addView(bannerView)
    }

    override fun loadBanners(
        bannerListener: EasyBannerListener?,
        vararg bannerArgs: EasyBannerArgs
    ) {
        // Only the first matching argument is used; arguments of other types are ignored.
        val args = bannerArgs.find { it is EasyDfpBannerArgs } as? EasyDfpBannerArgs
        if (args == null) {
            EasyDfpBannerAdapter.closeBanner(bannerView)
            bannerListener?.onNoBannerToLoad(bannerView)
            return
        }
        EasyDfpBannerAdapter.loadBanner(bannerView, args, object : EasyBannerListener {
            override fun onBannerLoaded(view: View) {
                didLoad = true
                bannerListener?.onBannerLoaded(view)
            }

            override fun onNoBannerToLoad(view: View?) {
                // Closes only if nothing has loaded yet; the type check guards the adapter call
                // against a null or foreign view.
                if (!didLoad && view is AdManagerAdView) {
                    EasyDfpBannerAdapter.closeBanner(view)
                }
                bannerListener?.onNoBannerToLoad(view)
            }

            override fun onBannerError(view: View, error: Throwable?) {
                bannerListener?.onBannerError(view, error)
            }

            override fun onBannerClicked(view: View) {
                bannerListener?.onBannerClicked(view)
            }

            override fun onBannerEvent(view: View, name: String, info: String) {
                bannerListener?.onBannerEvent(view, name, info)
            }
        })
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        EasyDfpBannerAdapter.onConfigurationChanged(bannerView, newConfig)
    }

    override fun close() {
        EasyDfpBannerAdapter.closeBanner(bannerView)
    }

    override fun onDestroy() {
        didLoad = false
        EasyDfpBannerAdapter.onDestroy(bannerView)
        // Detaches bannerView, which is added only in init.
        removeAllViews()
    }
}
