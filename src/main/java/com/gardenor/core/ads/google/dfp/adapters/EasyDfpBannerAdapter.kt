/*
 * Loads, closes and destroys Ad Manager banners and adjusts their declared ad sizes. loadBanner
 * reuses the given view, or puts a fresh one in the same parent slot when the unit id differs. It
 * then launches a coroutine on this object's own scope that completes the request off the main
 * thread and loads it on the main thread. The job is stored in a view tag so that a later load or
 * onDestroy can cancel it.
 */
package com.gardenor.core.ads.google.dfp.adapters

import android.view.ViewGroup
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.gardenor.core.ads.google.EmptyAdListener
import com.gardenor.core.ads.google.cleanup
import com.gardenor.core.ads.google.hasUnitId
import com.gardenor.core.ads.google.R
import com.gardenor.core.ads.google.dfp.models.EasyDfpArgs
import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs
import com.gardenor.core.ads.google.dfp.models.EasyDfpNativeArgs
import com.gardenor.core.ads.interfaces.EasyBannerAdapter
import com.gardenor.core.ads.interfaces.EasyBannerListener
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object EasyDfpBannerAdapter : EasyBannerAdapter<AdManagerAdView, EasyDfpBannerArgs>(AdManagerAdView::class.java, EasyDfpBannerArgs::class.java), CoroutineScope {
    /**
     * The SupervisorJob keeps one failed request from cancelling the scope and the other banners'
     * requests, and Default keeps request completion off the main thread.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Default

    @JvmStatic
    fun AdManagerAdView.addAdSizes(adSize: AdSize, adArgs: EasyDfpArgs?) {
        // Example: a found size of 320x50 with banner args sizes [300x250] gives [320x50,
        // 300x250]; args of any other type add nothing after the first size.
        adSizes = arrayOf(
            adSize,
            *when (adArgs) {
                is EasyDfpBannerArgs -> adArgs.adSizes.toTypedArray()
                is EasyDfpNativeArgs -> adArgs.bannerAdSizes
                else -> emptyArray()
            }
        )
    }

    @get:JvmStatic
    private val AdManagerAdView.adaptativeWidth
        get() :Int {
            val metrics = context.resources.displayMetrics
            // Width in dp: the view's own width in pixels, or the screen width while the view is
            // not laid out yet (width 0), divided by density; for example, 1080 px at density 3.0
            // gives 360.
            return ((width.takeIf { it != 0 } ?: metrics.widthPixels) / metrics.density).toInt()
        }

    @JvmStatic
    fun AdManagerAdView.adaptDirectBannerWidth(adArgs: EasyDfpArgs?) {
        val adaptativeWidth = adaptativeWidth
        // There is nothing to adapt while the view has no ad size.
        val adSize = adSize ?: return

        // This only ever shrinks. For example, 728x90 on a 360 dp width gives a height of 360 /
        // (728 / 90) ≈ 44.5, truncated to 44, so 360x44 is added as the first size.
        if (adaptativeWidth > 0 && adSize.width > adaptativeWidth) {
            val adaptativeHeight = ((adaptativeWidth / (adSize.width.toFloat() / adSize.height)).toInt())
            addAdSizes(AdSize(adaptativeWidth, adaptativeHeight), adArgs)
        }
    }

    override fun loadBanner(bannerView: AdManagerAdView, adArgs: EasyDfpBannerArgs, listener: EasyBannerListener?) {
        // A view without a unit id takes the one from the args. A view with a different id is
        // replaced, because the SDK lets a view's unit id be set only once.
        val adView = if (!bannerView.hasUnitId) {
            bannerView.apply {
                adUnitId = adArgs.adUnitId
            }
        } else if (bannerView.adUnitId != adArgs.adUnitId) {
            val previousAdView = bannerView
            AdManagerAdView(previousAdView.context).apply {
                adUnitId = adArgs.adUnitId
                layoutParams = previousAdView.layoutParams
                previousAdView.parent.let { parent ->
                    if (parent is ViewGroup) {
                        // The new view is inserted at the old view's index, which pushes the old
                        // view down one slot; removing the old view then leaves the new one in its
                        // exact position.
                        parent.addView(this@apply, parent.indexOfChild(previousAdView))
                    }
                }
                previousAdView.parent.let { parent ->
                    if (parent is ViewGroup) {
                        parent.removeView(previousAdView)
                    }
                }
            }
        } else {
            bannerView
        }
        adView.adListener = BannerAdListener(adView, listener, adArgs)
        // Any earlier request job stored on the given view is cancelled, so only the latest args
        // issue a request.
        val previousJob = (bannerView.getTag(R.id.banner_request_adapter_job) as? Job)
        previousJob?.cancel()
        adView.setTag(R.id.banner_request_adapter_job, launch { requestBannerAd(adArgs, adView) })
    }

    /**
     * Completes the request (Prebid, Criteo) off the main thread, then loads it on the main thread
     * with the sizes of the args.
     */
    private suspend fun requestBannerAd(adArgs: EasyDfpBannerArgs, adView: AdManagerAdView) {
        val request = EasyAdRequestAdapter.completeRequest(adArgs).build()
        withContext(Dispatchers.Main) {
            // Sizes from the args are set just before loading and replace any size added earlier
            // by the size finder.
            adView.adSizes = adArgs.adSizes.toTypedArray()
            adView.loadAd(request)
        }
    }

    override fun closeBanner(bannerView: AdManagerAdView?) {
        super.closeBanner(bannerView)
        if (bannerView != null) {
            // With an empty ad listener and no app event listener, later SDK callbacks no longer
            // reach the banner listener.
            bannerView.adListener = EmptyAdListener
            bannerView.appEventListener = null
            val indexOfChild = bannerView.parent.let {
                if (it is ViewGroup) {
                    it.indexOfChild(bannerView)
                } else {
                    -1
                }
            }
            // The view is removed and re-added at its own index, so it keeps its place in the
            // parent; this step is skipped when the view has no ViewGroup parent.
            if (indexOfChild >= 0) {
                (bannerView.parent as? ViewGroup)?.apply {
                    removeViewAt(indexOfChild)
                    addView(bannerView, indexOfChild)
                }
            }
        }
    }

    override fun onDestroy(bannerView: AdManagerAdView?) {
        if (bannerView != null) {
            bannerView.cleanup()
        }
        (bannerView?.getTag(R.id.banner_request_adapter_job) as? Job)?.cancel()
        bannerView?.setTag(R.id.banner_request_adapter_job, null)
    }
}
