/*
 * Loads Google Ad Manager native ads, optionally with Ad Manager banner views, and routes each
 * outcome to the listeners of the request that asked for it. Each loadNativeAd call draws a random
 * UUID. That id keys the result listener in listeners and the click listener in
 * clickListenersById, and the AdLoader callbacks built in createAdLoader look both up by it. The
 * id's entry in listeners is dropped once a native ad, a banner or a failure arrives. A loaded
 * ad's click listeners are also kept against the ad so destroyAd can remove their id entries, and
 * onDestroy clears pending listeners and cancels launched request building.
 */
package com.gardenor.core.ads.google.dfp.adapters

import android.content.Context
import androidx.collection.ArrayMap
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.admanager.AppEventListener
import com.google.android.gms.ads.nativead.NativeAd
import com.google.common.collect.HashBiMap
import com.google.common.collect.HashMultimap
import com.gardenor.core.ads.easy.nativead.EasyNativeAdAdapter
import com.gardenor.core.ads.easy.nativead.EasyNativeAdClickListener
import com.gardenor.core.ads.easy.nativead.EasyNativeAdListener
import com.gardenor.core.ads.google.cleanup
import com.gardenor.core.ads.google.dfp.adapters.EasyDfpBannerAdapter.adaptDirectBannerWidth
import com.gardenor.core.ads.google.dfp.adapters.EasyDfpBannerAdapter.addAdSizes
import com.gardenor.core.ads.google.dfp.exceptions.EasyDfpException
import com.gardenor.core.ads.google.dfp.models.EasyDfpNativeArgs
import com.gardenor.util.thread.ThreadUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.prebid.mobile.addendum.AdViewUtils
import org.prebid.mobile.addendum.PbFindSizeError
import java.util.UUID
import kotlin.coroutines.CoroutineContext

@Suppress("BlockingMethodInNonBlockingContext")
class EasyDfpNativeAdAdapter(context: Context) : EasyNativeAdAdapter<NativeAd, EasyDfpNativeArgs>(EasyDfpNativeArgs::class.java, NativeAd::class.java), CoroutineScope {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope and its other launches;
     * Default runs the off-main request building.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Default

    private val appContext = context.applicationContext

    /**
     * Values are nullable so a load without a listener still registers its id; a lookup then
     * yields null, just as it does after the entry is removed.
     */
    private val listeners = ArrayMap<UUID, EasyNativeAdListener<NativeAd>?>()
    /**
     * Filled when a native ad loads; destroyAd takes an ad's set from here to know which click
     * listeners to drop from clickListenersById.
     */
    private val clickListenersByAd: HashMultimap<NativeAd, EasyNativeAdClickListener> = HashMultimap.create()
    /**
     * A bi-map so entries can be removed by click listener through inverse(), as destroyAd does.
     */
    private val clickListenersById: HashBiMap<UUID, EasyNativeAdClickListener> = HashBiMap.create()

    override fun loadNativeAd(
        adArgs: EasyDfpNativeArgs,
        listener: EasyNativeAdListener<NativeAd>?,
        clickListener: EasyNativeAdClickListener?
    ) {
        // A fresh id per call keeps overlapping loads from sharing listener slots.
        val id = UUID.randomUUID()
        listeners[id] = listener
        // A HashBiMap value can belong to only one id, so reusing this click listener for a second
        // load moves it from its previous id to this one.
        clickListener?.also { clickListenersById.forcePut(id, it) }

        val adLoader = createAdLoader(
            adArgs = adArgs,
            id = id,
            clickListener = clickListener,
            listener = listener
        )

        val bannerAdSizes = adArgs.bannerAdSizes?.asSequence() ?: emptySequence()
        // With no valid banner size, or banners not requested, the request is loaded directly on
        // the caller's thread. For example, sizes [INVALID] leave nothing after the filter, so
        // none() is true.
        when {
            bannerAdSizes
                .filter { it != AdSize.INVALID }
                .none() || !adArgs.requestBanners() -> adLoader.loadAd(adArgs.adRequestBuilder.build())
            else -> launch {
                // The request is built off the main thread, the ad is then loaded on it
                val adRequest = adArgs.adRequestBuilder.build()
                withContext(Dispatchers.Main) {
                    adLoader.loadAd(adRequest)
                }
            }
        }
    }

    private fun createAdLoader(
        adArgs: EasyDfpNativeArgs,
        id: UUID,
        clickListener: EasyNativeAdClickListener? = null,
        listener: EasyNativeAdListener<NativeAd>?
    ): AdLoader {
        return AdLoader.Builder(appContext, adArgs.adUnitId)
            .withAdListener(object : AdListener() {
                // NO_FILL is reported only through onNoNativeToLoad; any other code first reports
                // onNativeAdFailed, then onNoNativeToLoad. Both id entries are removed afterwards.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    if (adError.code != AdRequest.ERROR_CODE_NO_FILL) {
                        listeners[id]?.onNativeAdFailed("DFP", EasyDfpException(adError))
                    }
                    listeners[id]?.onNoNativeToLoad()
                    listeners.remove(id)
                    clickListenersById.remove(id)
                }

                override fun onAdClicked() {
                    // Read through the id map, not the captured clickListener, so once that
                    // listener is moved to another id or removed by destroyAd, this request's
                    // clicks no longer reach it.
                    clickListenersById[id]?.onClicked()
                }

                override fun onAdClosed() {
                    clickListenersById[id]?.onClosed()
                }
            })
            .withNativeAdOptions(adArgs.nativeAdOptions)
            .forNativeAd {
                // The entry is removed after the first delivery, so a banner callback for the same
                // id finds no listener.
                listeners[id]?.onNativeAdLoaded(it)
                listeners.remove(id)
                clickListener?.also { click -> clickListenersByAd.put(it, click) }
            }.also { builder ->
                adArgs.bannerAdSizes?.also { bannerAdSizes ->
                    if (adArgs.requestBanners()) {
                        // Banner views are requested only when sizes are set and requestBanners()
                        // is true.
                        builder.forAdManagerAdView({ adManagerAdView ->
                            when (adArgs.prebidAdapter) {
                                // Without a prebid adapter the width is adapted directly; with
                                // one, the creative size lookup adds the found size on success and
                                // falls back to width adaptation on failure.
                                null -> adManagerAdView.adaptDirectBannerWidth(adArgs)
                                else -> AdViewUtils.findPrebidCreativeSize(adManagerAdView, object : AdViewUtils.PbFindSizeListener {
                                    override fun success(width: Int, height: Int) {
                                        adManagerAdView.addAdSizes(AdSize(width, height), adArgs)
                                    }

                                    override fun failure(error: PbFindSizeError) {
                                        adManagerAdView.adaptDirectBannerWidth(adArgs)
                                    }
                                })
                            }
                            listeners[id]?.onBannerAdLoaded(adManagerAdView)
                            listeners.remove(id)
                            // An existing event listener is kept. The new one uses the captured
                            // listener rather than the map, so app events still arrive after the
                            // id entry is removed; delivery is posted to the main thread.
                            if (adManagerAdView.appEventListener == null) {
                                adManagerAdView.appEventListener = AppEventListener { event, value ->
                                    ThreadUtil.postInMainThread { listener?.onAppEventReceived(event, value) }
                                }
                            }
                        }, *bannerAdSizes)
                    }
                }
            }.build()
    }

    /**
     * Covers both result types this loader can hand out: native ads and banner views.
     */
    override fun handlesAd(ad: Any?): Boolean = ad is NativeAd || ad is AdManagerAdView

    override fun destroy(ad: Any?) {
        // Banner views are cleaned up here; other ads go to the superclass.
        when (ad) {
            is AdManagerAdView -> ad.cleanup()
            else -> super.destroy(ad)
        }
    }

    override fun destroyAd(ad: NativeAd) {
        // removeAll(ad) returns and drops the ad's click listeners, and removing them from the
        // inverse keys drops their ids. Example: ad A loaded with click C under id X gives {A:[C]}
        // and {X:C}; after destroyAd(A) both are empty.
        clickListenersById.inverse().keys.removeAll(clickListenersByAd.removeAll(ad))
        ad.destroy()
    }

    /**
     * Only pending result listeners are cleared; cancel() then stops any request building still
     * running.
     */
    override fun onDestroy() {
        listeners.clear()
        cancel()
    }

}
