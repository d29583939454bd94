/*
 * Backs a banner container with one AdMob AdView and turns each load into a Flow of BannerEvent
 * values. loadBanners picks the AdMob arguments, and a private listener forwards the adapter's
 * callbacks into the flow's channel. The didLoad flag is set on the first successful load and
 * cleared by destroy, and it decides whether a no-banner callback also closes an ad manager view.
 */
package com.gardenor.core.ads.google.admob.compose

import android.content.Context
import android.view.View

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.gardenor.core.ads.compose.EasyBannerContainerState
import com.gardenor.core.ads.google.R
import com.gardenor.core.ads.google.admob.adapters.EasyAdMobBannerAdapter
import com.gardenor.core.ads.google.admob.models.EasyAdMobArgs
import com.gardenor.core.ads.google.dfp.adapters.EasyDfpBannerAdapter
import com.gardenor.core.ads.interfaces.EasyBannerArgs
import com.gardenor.core.ads.interfaces.EasyBannerListener
import com.gardenor.core.ads.util.BannerEvent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOf

class EasyAdmobBannerContainerState(
    context: Context,
    scope: CoroutineScope,
    isVertical: Boolean,
) : EasyBannerContainerState<AdView>(
    scope,
    bannerView = AdView(context).apply {
        id = R.id.easy_admob_banner
        adSize = AdSize.SMART_BANNER
        visibility = View.GONE
    },
    isVertical
) {
    private var didLoad = false

    override fun loadBanners(
        bannerView: AdView,
        vararg bannerArgs: EasyBannerArgs
    ): Flow<BannerEvent> {
        // Only the first AdMob argument counts: for (other, A, B), where A and B are AdMob args, A
        // is loaded and B is ignored.
        val args = bannerArgs.firstOrNull { it is EasyAdMobArgs } as? EasyAdMobArgs

        return if (args == null) {
            // Without AdMob arguments the banner is closed and the flow emits a single NoBanner.
            EasyAdMobBannerAdapter.closeBanner(bannerView)
            flowOf(BannerEvent.NoBanner)
        } else {
            callbackFlow {
                EasyAdMobBannerAdapter.loadBanner(
                    bannerView,
                    args,
                    EasyAdmobBannerListener(this@EasyAdmobBannerContainerState, this)
                )
                // Keeps the flow open until the collector cancels, so later callbacks still reach
                // the channel; callbackFlow fails if its block returns without this.
                awaitClose()
            }
        }
    }

    override fun close() {
        super.close()
        EasyAdMobBannerAdapter.closeBanner(bannerView)
    }

    override fun destroy(bannerView: AdView) {
        EasyAdMobBannerAdapter.onDestroy(bannerView)
    }

    override fun destroy() {
        didLoad = false
        super.destroy()
    }

    private class EasyAdmobBannerListener(
        private val state: EasyAdmobBannerContainerState,
        private val scope: ProducerScope<BannerEvent>
    ) : EasyBannerListener {
        override fun onBannerLoaded(bannerView: View) {
            state.didLoad = true
            // trySend does not suspend; if the channel is already closed, the event is dropped.
            scope.trySend(BannerEvent.Load(bannerView))
        }

        override fun onNoBannerToLoad(bannerView: View?) {
            // Closes the view only if nothing has loaded since the last destroy and the callback's
            // view is an ad manager view.
            if (!state.didLoad && (bannerView is AdManagerAdView)) {
                EasyDfpBannerAdapter.closeBanner(bannerView)
            }
            scope.trySend(BannerEvent.NoBanner)
        }

        override fun onBannerError(bannerView: View, error: Throwable?) {
            scope.trySend(BannerEvent.Error(bannerView, error))
        }

        override fun onBannerClicked(bannerView: View) {
            scope.trySend(BannerEvent.Click(bannerView))
        }

        override fun onBannerEvent(bannerView: View, name: String, info: String) {
            scope.trySend(BannerEvent.Event(bannerView, name, info))
        }
    }
}
