/*
 * Owns one AdManagerAdView, created hidden with a fixed view id, and turns its banner loads into a
 * Flow of BannerEvent. loadBanners picks the first EasyDfpBannerArgs among the given args. Without
 * one it closes the banner and emits NoBanner at once. Otherwise it starts
 * EasyDfpBannerAdapter.loadBanner and forwards each listener callback as an event. didLoad
 * remembers whether a banner has loaded, so a later no-fill does not close a banner already shown.
 */
package com.gardenor.core.ads.google.dfp.compose

import android.content.Context
import android.view.View
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.gardenor.core.ads.compose.EasyBannerContainerState
import com.gardenor.core.ads.google.R
import com.gardenor.core.ads.google.dfp.adapters.EasyDfpBannerAdapter
import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs
import com.gardenor.core.ads.interfaces.EasyBannerArgs
import com.gardenor.core.ads.interfaces.EasyBannerListener
import com.gardenor.core.ads.util.BannerEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOf

class EasyDfpBannerContainerState(context: Context, scope: CoroutineScope, isVertical: Boolean) : EasyBannerContainerState<AdManagerAdView>(
    scope = scope,
    bannerView = AdManagerAdView(context).apply {
        id = R.id.easy_dfp_banner
        visibility = View.GONE
    },
    isVertical = isVertical
) {

    // Set by onBannerLoaded, read by onNoBannerToLoad, and reset only by destroy().
    private var didLoad = false

    override fun loadBanners(bannerView: AdManagerAdView, vararg bannerArgs: EasyBannerArgs): Flow<BannerEvent> {
        // Args of other types are skipped and the first match wins: [other, dfpA, dfpB] uses dfpA.
        val bannerArg = bannerArgs.firstNotNullOfOrNull { it as? EasyDfpBannerArgs }
            ?: run {
                EasyDfpBannerAdapter.closeBanner(bannerView)
                return flowOf(BannerEvent.NoBanner)
            }

        return callbackFlow {
            EasyDfpBannerAdapter.loadBanner(bannerView, bannerArg, object : EasyBannerListener {

                override fun onBannerLoaded(bannerView: View) {
                    didLoad = true
                    // trySend does not suspend; if the channel cannot take the event, it is
                    // dropped.
                    trySend(BannerEvent.Load(bannerView))
                }

                override fun onNoBannerToLoad(bannerView: View?) {
                    (bannerView as? AdManagerAdView)?.also {
                        // Closing only before any load keeps a no-fill on refresh from hiding a
                        // banner that is already visible.
                        if (!didLoad) {
                            EasyDfpBannerAdapter.closeBanner(it)
                        }
                    }
                    trySend(BannerEvent.NoBanner)
                }

                override fun onBannerError(bannerView: View, error: Throwable?) {
                    trySend(BannerEvent.Error(bannerView, error))
                }

                override fun onBannerClicked(bannerView: View) {
                    trySend(BannerEvent.Click(bannerView))
                }

                override fun onBannerEvent(bannerView: View, name: String, info: String) {
                    trySend(BannerEvent.Event(bannerView, name, info))
                }
            })

            // Keeps the flow active until its collector cancels, so callbacks arriving after
            // loadBanner returns can still be sent.
            awaitClose {
            }
        }
    }

    override fun close() {
        super.close()
        // The view is closed after the base state has closed.
        EasyDfpBannerAdapter.closeBanner(bannerView)
    }

    override fun destroy(bannerView: AdManagerAdView) {
        EasyDfpBannerAdapter.onDestroy(bannerView)
    }

    override fun destroy() {
        // Reset so the next load treats the view as never loaded.
        didLoad = false
        super.destroy()
    }
}
