/*
 * Builds a FrameLayout with one hidden banner view per enabled source (AdMob, DFP, then each extra
 * definition) and pairs each child with an adapter that accepts it. loadBanners runs a waterfall
 * over those children in order. Each incoming arg is matched to the child of the first adapter
 * that handlesArgs it. A callbackFlow then tries child 0 and moves on when a child has no args, no
 * adapter or no banner; it emits NoBanner once the children run out. lastLoadedView tracks the
 * child now showing: a newer load closes it, and clicks and events are forwarded only from it.
 */
package com.gardenor.core.ads.mediation.compose

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.core.view.get
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.gardenor.core.ads.compose.EasyBannerContainerState
import com.gardenor.core.ads.compose.EasyBannerWrapper
import com.gardenor.core.ads.google.admob.adapters.EasyAdMobBannerAdapter
import com.gardenor.core.ads.google.dfp.adapters.EasyDfpBannerAdapter
import com.gardenor.core.ads.interfaces.EasyBannerAdapter
import com.gardenor.core.ads.interfaces.EasyBannerArgs
import com.gardenor.core.ads.interfaces.EasyBannerListener
import com.gardenor.core.ads.mediation.R
import com.gardenor.core.ads.mediation.models.EasyMediationArgs
import com.gardenor.core.ads.util.BannerEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

open class EasyMediationBannerContainerState(
    context: Context,
    scope: CoroutineScope,
    isVertical: Boolean,
    withAdmob: Boolean,
    withDfp: Boolean,
    vararg adapterDefinitions: EasyBannerAdapterDefinition,
) : EasyBannerContainerState<FrameLayout>(
    scope,
    createContainer(context, isVertical, withAdmob, withDfp, adapterDefinitions),
    isVertical,
) {
    /**
     * Filled once in init; a child that no adapter accepts is absent here, so loadBanners always
     * skips it.
     */
    protected val adapters: MutableMap<View, EasyBannerAdapter<*, *>> = mutableMapOf()

    /**
     * Kept across loads so that a later successful load can close this earlier banner.
     */
    protected var lastLoadedView: View? = null

    /**
     * Each child of bannerView is paired with the first adapter in allAdapters whose handlesBanner
     * accepts it; allAdapters follows the same AdMob, DFP, definitions order that createContainer
     * uses for the views.
     */
    init {
        val allAdapters = buildList {
            if (withAdmob) add(EasyAdMobBannerAdapter)
            if (withDfp) add(EasyDfpBannerAdapter)
            adapterDefinitions.forEach {
                add(it.createAdapter(context))
            }
        }

        bannerView?.children?.forEach { childView ->
            allAdapters.firstOrNull { it.handlesBanner(childView) } ?.let { typedAdapter ->
                adapters[childView] = typedAdapter
            }
        }
    }

    override fun loadBanners(bannerView: FrameLayout, vararg bannerArgs: EasyBannerArgs): Flow<BannerEvent> {
        // A single EasyMediationArgs is expanded into its bannerArgs(); anything else, including
        // several args, is used as given.
        val sequence = bannerArgs.singleOrNull().let { args ->
            if (args is EasyMediationArgs) {
                args.bannerArgs().asSequence()
            } else {
                bannerArgs.asSequence()
            }
        }

        // toMap keeps the last arg for a repeated key, so if args a1 and a2 both match the AdMob
        // adapter, the map holds adView to a2.
        val bannerArgsMap = sequence.filterNotNull().mapNotNull { args ->
            adapters.entries.find { (_, adapter) ->
                adapter.handlesArgs(args)
            }?.let { (view, _) ->
                view to args
            }
        }.toMap()

        return callbackFlow {
            loadBanners(bannerView, 0, bannerArgsMap)
            // With no close block, the flow stays open after the waterfall until the collector
            // cancels it.
            awaitClose()
        }
    }

    // Loads the child banner at the given index, falling back to the next child when it has nothing to show
    protected open fun ProducerScope<BannerEvent>.loadBanners(container: FrameLayout, index: Int, argsMap: Map<View, EasyBannerArgs>?) {
        // An index past the last child ends the waterfall; with two children, index 2 emits
        // NoBanner.
        if (index >= container.childCount || argsMap == null) {
            trySend(BannerEvent.NoBanner)
            return
        }

        // Child order sets priority, so index 0 is the AdMob view when AdMob is enabled.
        val view = container[index]
        val args = argsMap[view]
        // Suppressed warning when the proper view and args is found, meaning that it should be the right adapter
        @Suppress("UNCHECKED_CAST")
        val adapter = adapters[view] as? EasyBannerAdapter<View, EasyBannerArgs>
        if (adapter == null || args == null) {
            // A child with an adapter but no matching args is closed before the next child is
            // tried.
            adapter?.closeBanner(view)
            loadBanners(container, index + 1, argsMap)
        } else {
            adapter.loadBanner(view, args, object : EasyBannerListener {
                override fun onBannerLoaded(bannerView: View) {
                    // If AdMob loaded earlier and DFP loads now, the AdMob view is closed before
                    // DFP becomes lastLoadedView.
                    lastLoadedView?.let {
                        if (it != bannerView) {
                            @Suppress("UNCHECKED_CAST") // check already done if lastLoadedView exists
                            (adapters[it] as? EasyBannerAdapter<View?, *>)?.closeBanner(it)
                        }
                    }

                    lastLoadedView = bannerView
                    trySend(BannerEvent.Load(bannerView))
                }

                override fun onNoBannerToLoad(bannerView: View?) {
                    // A child that is already showing and now has nothing to show ends in NoBanner
                    // without falling back. With no prior load, a null bannerView also equals
                    // lastLoadedView and takes this branch.
                    if (bannerView == lastLoadedView) {
                        trySend(BannerEvent.NoBanner)
                    } else {
                        if (bannerView != null) {
                            adapter.closeBanner(bannerView)
                        }
                        loadBanners(container, index + 1, argsMap)
                    }
                }

                override fun onBannerError(bannerView: View, error: Throwable?) {
                    // Errors are sent for any child, not only the one showing, and they do not
                    // advance the waterfall.
                    trySend(BannerEvent.Error(bannerView, error))
                }

                override fun onBannerClicked(bannerView: View) {
                    // Clicks from a child that is not the one showing are dropped.
                    if (lastLoadedView == bannerView) {
                        trySend(BannerEvent.Click(bannerView))
                    }
                }

                override fun onBannerEvent(bannerView: View, name: String, info: String) {
                    if (lastLoadedView == bannerView) {
                        trySend(BannerEvent.Event(bannerView, name, info))
                    }
                }
            })
        }
    }

    override fun close() {
        super.close()
        // Every paired child is closed, including any that never loaded.
        adapters.forEach { (view, adapter) ->
            @Suppress("UNCHECKED_CAST")
            (adapter as EasyBannerAdapter<View, EasyBannerArgs>).closeBanner(view)
        }
    }

    override fun destroy(bannerView: FrameLayout) {
        adapters.forEach { (view, adapter) ->
            @Suppress("UNCHECKED_CAST")
            (adapter as EasyBannerAdapter<View, EasyBannerArgs>).onDestroy(view)
        }
        adapters.clear()
        // Once the pairings are cleared and the children removed, any later loadBanners on this
        // container emits NoBanner at once, because childCount is zero.
        bannerView.removeAllViews()
    }

    override fun destroy() {
        // Cleared before the base teardown so that later listener callbacks cannot match a view
        // from an earlier load.
        lastLoadedView = null
        super.destroy()
    }

    private companion object {
        const val TAG = "MediationBanner"

        /**
         * Children are added as AdMob, then DFP, then each definition in the given order, and this
         * order sets waterfall priority.
         */
        private fun createContainer(context: Context, isVertical: Boolean, withAdmob: Boolean, withDfp: Boolean, adapterDefinitions: Array<out EasyBannerAdapterDefinition>): FrameLayout {
            return FrameLayout(context).apply {
                if (withAdmob) {
                    AdView(context).also {
                        it.id = R.id.easy_admob_banner
                        it.visibility = View.GONE
                        it.adSize = AdSize.SMART_BANNER
                        it.applyOrientation(isVertical)
                    }.also(::addView)
                }

                if (withDfp) {
                    AdManagerAdView(context).also {
                        it.id = R.id.easy_dfp_banner
                        it.visibility = View.GONE
                        it.applyOrientation(isVertical)
                    }.also(::addView)
                }

                adapterDefinitions.forEach {
                    val bannerView = it.createBannerView(context)
                    bannerView.applyOrientation(isVertical)
                    addView(bannerView)
                }
            }
        }
    }
}
