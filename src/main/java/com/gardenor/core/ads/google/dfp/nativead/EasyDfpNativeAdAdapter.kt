/*
 * Loads Ad Manager native ads, and optionally banner views, through one `AdLoader` per request.
 * Each request gets a random UUID that keys its load listener and its click listener. The load
 * listener is removed after the first load or failure callback. Click listeners stay mapped by id
 * for click and close events, and are also recorded per loaded ad so that `destroyAd` can
 * unregister them. Requests are built on `Dispatchers.Default` and loaded on `Dispatchers.Main`
 * inside this adapter's own scope. `onDestroy` cancels that scope.
 */
package com.gardenor.core.ads.google.dfp.nativead

import android.content.Context

import androidx.collection.ArrayMap

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.common.collect.HashBiMap
import com.google.common.collect.HashMultimap
import com.gardenor.core.ads.easy.nativead.EasyNativeAdAdapter
import com.gardenor.core.ads.easy.nativead.EasyNativeAdClickListener
import com.gardenor.core.ads.easy.nativead.EasyNativeAdListener
import com.gardenor.core.ads.google.cleanup
import com.gardenor.core.ads.google.dfp.adapters.EasyAdRequestAdapter
import com.gardenor.core.ads.google.dfp.adapters.EasyDfpBannerAdapter
import com.gardenor.core.ads.google.dfp.adapters.EasyDfpBannerAdapter.adaptDirectBannerWidth
import com.gardenor.core.ads.google.dfp.adapters.EasyDfpBannerAdapter.addAdSizes
import com.gardenor.core.ads.google.dfp.exceptions.EasyDfpException
import com.gardenor.core.ads.google.dfp.models.EasyDfpArgs
import com.gardenor.core.ads.google.dfp.models.EasyDfpNativeArgs
import com.gardenor.util.thread.ThreadUtil

import java.util.UUID

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.prebid.mobile.addendum.AdViewUtils
import org.prebid.mobile.addendum.PbFindSizeError

class EasyDfpNativeAdAdapter(
    private val context: Context
) : EasyNativeAdAdapter<NativeAd, EasyDfpArgs>(EasyDfpArgs::class.java, NativeAd::class.java),
    CoroutineScope {

    /**
     * `SupervisorJob` keeps one failed launch from cancelling the others. `cancel()` in
     * `onDestroy` stops every load still building its request.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Default

    /**
     * An entry exists only from `loadNativeAd` until the first native, banner or failure callback
     * for that id.
     */
    private val listeners = ArrayMap<UUID, EasyNativeAdListener<NativeAd>?>()

    /**
     * Filled only after a native ad loads. It lets `destroyAd` find the click listeners that
     * belong to a given ad.
     */
    private val clickListenersByAd = HashMultimap.create<NativeAd, EasyNativeAdClickListener>()

    /**
     * BiMap values must be unique. Registering the same click listener for a second request while
     * the first is still mapped moves it from the earlier id to the new one.
     */
    private val clickListenersById = HashBiMap.create<UUID, EasyNativeAdClickListener>()

    override fun loadNativeAd(
        adArgs: EasyDfpArgs,
        listener: EasyNativeAdListener<NativeAd>?,
        clickListener: EasyNativeAdClickListener?
    ) {
        // A fresh id per call keeps concurrent loads from overwriting each other's listeners.
        val id = UUID.randomUUID()
        listeners[id] = listener
        clickListener?.let { clickListenersById.forcePut(id, it) }
        val adLoaderBuilder = AdLoader.Builder(context, adArgs.adUnitId)
        adLoaderBuilder.forNativeAd { ad ->
            listeners[id]?.onNativeAdLoaded(ad)
            listeners.remove(id)
            clickListener?.let { clickListenersByAd.put(ad, it) }
        }
        // Banner views are requested only for `EasyDfpNativeArgs` where `requestBanners()` is true
        // and `bannerAdSizes` is not null. The array is spread as the allowed sizes.
        if (adArgs is EasyDfpNativeArgs) {
            if (adArgs.requestBanners()) {
                adArgs.bannerAdSizes?.let { array ->
                    adLoaderBuilder.forAdManagerAdView(
                        { publisherAdView ->
                            if (adArgs.prebidAdapter == null) {
                                // Without a Prebid adapter, the view's width is adapted directly
                                // from the args.
                                publisherAdView.adaptDirectBannerWidth(adArgs)
                            } else {
                                // Prebid creatives report their real size only once rendered
                                AdViewUtils.findPrebidCreativeSize(
                                    publisherAdView,
                                    object : AdViewUtils.PbFindSizeListener {
                                        override fun success(width: Int, height: Int) {
                                            // The measured creative size is added to the view's
                                            // sizes. Failure falls back to the direct width
                                            // adaptation.
                                            publisherAdView.addAdSizes(
                                                AdSize(width, height),
                                                adArgs
                                            )
                                        }

                                        override fun failure(error: PbFindSizeError) {
                                            "error $error"
                                            publisherAdView.adaptDirectBannerWidth(adArgs)
                                        }
                                    },
                                )
                            }
                            // The banner is reported right after size handling starts, and the
                            // listener is then removed, just as for native ads.
                            listeners[id]?.onBannerAdLoaded(publisherAdView)
                            listeners.remove(id)
                            // An app event listener that is already set is kept. Events are posted
                            // to the main thread for the `listener` captured by this call.
                            if (publisherAdView.appEventListener == null) {
                                publisherAdView.setAppEventListener { name, info ->
                                    ThreadUtil.postInMainThread { listener?.onAppEventReceived(name, info) }
                                }
                            }
                        }, *array
                    )
                }
            }
        }
        adLoaderBuilder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                // Reports the failure under the "Dfp" source label. It then drops both the load
                // listener and the click mapping, so no click listener stays registered for a
                // request that failed.
                listeners[id]?.onNativeAdFailed("Dfp", EasyDfpException(error))
                listeners.remove(id)
                clickListenersById.remove(id)
            }

            override fun onAdClicked() {
                // Looks up the click listener by this request's id. If `forcePut` has moved the
                // listener to a newer request, this returns null and the click is not forwarded.
                clickListenersById[id]?.onClicked()
            }

            override fun onAdClosed() {
                clickListenersById[id]?.onClosed()
            }
        })
        adLoaderBuilder.build().let { adLoader ->
            launch {
                // Completing the request runs off the main thread. Only the `loadAd` call is
                // switched to `Dispatchers.Main`.
                val request = EasyAdRequestAdapter.completeRequest(adArgs).build()
                withContext(Dispatchers.Main) {
                    loadNativeAd(adLoader, request)
                }
            }
        }
    }

    /**
     * Calls `loadAd` directly on the calling thread with a request that is already built.
     */
    fun loadNativeAd(adLoader: AdLoader, publisherAdRequest: AdManagerAdRequest) {
        adLoader.loadAd(publisherAdRequest)
    }

    /**
     * Claims banner views as well, because the same loader can deliver either kind.
     */
    override fun handlesAd(ad: Any?): Boolean =
        ad is NativeAd || ad is AdManagerAdView

    override fun destroy(ad: Any?) {
        // Banner views are released through `cleanup()`; anything else goes to the base class.
        if (ad is AdManagerAdView) {
            ad.cleanup()
        } else {
            super.destroy(ad)
        }
    }

    override fun destroyAd(ad: NativeAd) {
        // `inverse().keys` is a live view of the values of `clickListenersById`. Removing this
        // ad's listeners from it also deletes their id entries.
        val allClickListeners = clickListenersById.inverse().keys
        val adClickListeners = clickListenersByAd.removeAll(ad)
        allClickListeners.removeAll(adClickListeners)
        ad.destroy()
    }

    override fun onDestroy() {
        // Dropping the pending listeners and cancelling the scope means that loads still in flight
        // notify no one.
        listeners.clear()
        cancel()
    }
}
