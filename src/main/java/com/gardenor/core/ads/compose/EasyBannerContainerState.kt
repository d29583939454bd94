/*
 * Adds Compose-observable load state and a banner-event pipeline on top of the view wrapper. The
 * public loadBanners shares the subclass's event flow eagerly in the given scope with unbounded
 * replay, so events emitted before anyone collects are kept. It also starts a job that feeds those
 * events back into this state through loadBannerEvents. Without a banner view it returns a single
 * NoBanner event instead.
 */
package com.gardenor.core.ads.compose

import android.view.View
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.gardenor.core.ads.interfaces.EasyBannerArgs
import com.gardenor.core.ads.util.BannerEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.shareIn

@Stable
abstract class EasyBannerContainerState<V : View>(
    private val scope: CoroutineScope,
    bannerView: V?,
    isVertical: Boolean
) : EasyBannerWrapper<V>(bannerView, isVertical) {

    /**
     * Both close and destroy reset this to false.
     */
    var isBannerLoaded by mutableStateOf(false)

    protected abstract fun loadBanners(
        bannerView: V,
        vararg bannerArgs: EasyBannerArgs
    ): Flow<BannerEvent>

    private var bannerEventsJob: Job? = null
    fun loadBanners(vararg bannerArgs: EasyBannerArgs): Flow<BannerEvent> {
        return bannerView?.let {
            loadBanners(it, *bannerArgs)
                .shareIn(scope, SharingStarted.Eagerly, Int.MAX_VALUE)
                .also {
                    // Cancelling first leaves at most one collecting job per state, so a reload
                    // stops the earlier flow's events from reaching this state.
                    bannerEventsJob?.cancel()
                    bannerEventsJob = scope.launch {
                        it.loadBannerEvents(this@EasyBannerContainerState)
                    }
                }
        }
            ?: flowOf(BannerEvent.NoBanner)
    }

    open fun close() {
        isBannerLoaded = false
    }

    override fun destroy() {
        super.destroy()
        isBannerLoaded = false
    }
}
