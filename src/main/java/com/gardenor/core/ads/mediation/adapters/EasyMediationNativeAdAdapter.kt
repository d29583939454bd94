/*
 * Routes one native ad request through a list of child adapters. Each request gets a random UUID,
 * and the caller's listener and optional click listener are stored under it. The args from
 * nativeArgs() are then tried in order: the first child adapter whose handlesArgs accepts an arg
 * loads it, and a child that reports nothing to load moves the request on to the next arg. When a
 * native ad loads, the caller is notified, the listener entry is dropped, and the click listener
 * is also recorded against the ad object so destroyAd can release it.
 */
package com.gardenor.core.ads.mediation.adapters

import android.content.Context
import android.view.View
import androidx.collection.ArrayMap
import com.google.common.collect.HashBiMap
import com.google.common.collect.HashMultimap
import com.gardenor.core.ads.easy.nativead.EasyNativeAdAdapter
import com.gardenor.core.ads.easy.nativead.EasyNativeAdClickListener
import com.gardenor.core.ads.easy.nativead.EasyNativeAdListener
import com.gardenor.core.ads.google.admob.adapters.EasyAdMobNativeAdAdapter
import com.gardenor.core.ads.google.dfp.adapters.EasyDfpNativeAdAdapter
import com.gardenor.core.ads.interfaces.EasyNativeArgs
import com.gardenor.core.ads.mediation.models.EasyMediationArgs
import java.util.UUID

open class EasyMediationNativeAdAdapter(context: Context) : EasyNativeAdAdapter<Any, EasyMediationArgs>(EasyMediationArgs::class.java, Any::class.java) {

    /**
     * Resolved on first access, so createAdapters runs after construction rather than from the
     * base constructor; list order matters, since the first adapter that accepts an arg wins.
     */
    protected val adapters: List<EasyNativeAdAdapter<*, *>> by lazy { createAdapters(context) }

    /**
     * Pending caller listeners keyed by request id; an entry is removed once a native or banner ad
     * loads, or when no args remain.
     */
    private val listeners = ArrayMap<UUID, EasyNativeAdListener<Any>?>()
    /**
     * Click listeners of loaded ads, keyed by the ad object itself so destroyAd can find them from
     * the ad alone.
     */
    private val clickListenersByAd = HashMultimap.create<Any, EasyNativeAdClickListener>()
    /**
     * A bimap cannot hold the same value twice, so registering one click listener again moves it
     * from its earlier request id to the new one.
     */
    private val clickListenersById = HashBiMap.create<UUID, EasyNativeAdClickListener>()

    /**
     * When both adapters accept the same arg, AdMob is chosen because it comes first.
     */
    protected open fun createAdapters(context: Context): List<EasyNativeAdAdapter<*, *>> {
        return listOf(
            EasyAdMobNativeAdAdapter(context),
            EasyDfpNativeAdAdapter(context),
        )
    }

    override fun loadNativeAd(adArgs: EasyMediationArgs, listener: EasyNativeAdListener<Any>?, clickListener: EasyNativeAdClickListener?) {
        // A fresh id per call keeps simultaneous requests on this adapter apart, even when they
        // share one listener.
        val adUid = UUID.randomUUID()
        listeners[adUid] = listener
        if (clickListener != null) {
            clickListenersById.forcePut(adUid, clickListener)
        }

        loadNativeAd(adArgs.nativeArgs().asSequence(), adUid)
    }

    // Tries each native args in turn, moving to the next one when no adapter handles it or nothing is loaded
    private fun loadNativeAd(args: Sequence<EasyNativeArgs>, adId: UUID) {
        // Reached when the list is empty from the start or every arg has been dropped; with two
        // args and no matching adapter, the recursion drops twice and lands here.
        if (args.none()) {
            listeners[adId]?.onNoNativeToLoad()
            listeners.remove(adId)
            clickListenersById.remove(adId)
            return
        }

        val arg = args.first()
        @Suppress("UNCHECKED_CAST")
        val adapter = adapters.firstOrNull { it.handlesArgs(arg) } as? EasyNativeAdAdapter<Any, EasyNativeArgs>
        if (adapter == null) {
            loadNativeAd(args.drop(1), adId)
            return
        }

        adapter.loadNativeAd(
            arg,
            object : EasyNativeAdListener<Any> {
                override fun onNativeAdLoaded(ad: Any) {
                    listeners[adId]?.onNativeAdLoaded(ad)
                    listeners.remove(adId)
                    // The click listener is added under the ad object but also stays in
                    // clickListenersById under the request id.
                    clickListenersById[adId]?.let {
                        clickListenersByAd.put(ad, it)
                    }
                }

                override fun onBannerAdLoaded(bannerAd: View) {
                    listeners[adId]?.onBannerAdLoaded(bannerAd)
                    listeners.remove(adId)
                }

                override fun onNativeAdFailed(adType: String, e: Exception?) {
                    "Native ad failed for type $adType"
                }

                override fun onNoNativeToLoad() {
                    // The caller's listener stays registered while the next arg is tried with the
                    // same id.
                    loadNativeAd(args.drop(1), adId)
                }

                override fun onAppEventReceived(name: String, info: String) {
                    listeners[adId]?.onAppEventReceived(name, info)
                }
            },
            clickListenersById[adId],
        )
    }

    override fun destroyAd(ad: Any) {
        // inverse().keys is a live view of the bimap, so removing listeners from it also drops
        // their request-id entries.
        val allClickListeners = clickListenersById.inverse().keys
        val adClickListeners = clickListenersByAd.removeAll(ad)
        allClickListeners.removeAll(adClickListeners)
        // Only the first adapter whose handlesAd accepts the ad destroys it.
        adapters
            .find { it.handlesAd(ad) }
            ?.destroy(ad)
    }

    override fun onDestroy() {
        adapters.onEach { it.onDestroy() }
        // With the pending listeners gone, callbacks from loads still in flight reach no caller.
        listeners.clear()
    }
}
