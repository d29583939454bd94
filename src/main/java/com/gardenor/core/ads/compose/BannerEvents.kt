package com.gardenor.core.ads.compose

import com.gardenor.core.ads.util.BannerEvent
import kotlinx.coroutines.flow.Flow

/**
 * Keeps [state] in step with the banner: loaded on Load, not loaded on NoBanner or Error.
 */
internal suspend fun Flow<BannerEvent>.loadBannerEvents(state: EasyBannerContainerState<*>) {
    collect { event ->
        when (event) {
            is BannerEvent.Load -> state.isBannerLoaded = true
            is BannerEvent.NoBanner, is BannerEvent.Error -> state.isBannerLoaded = false
            else -> Unit
        }
    }
}
