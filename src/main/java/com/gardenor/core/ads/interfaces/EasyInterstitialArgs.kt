/*
 * Arguments that build both the interstitial adapter and the loader for an ad source, each from a
 * Context.
 */
package com.gardenor.core.ads.interfaces

import android.content.Context

import com.gardenor.core.ads.interstitial.adapters.EasyInterstitialBaseAdapter
import com.gardenor.core.ads.interstitial.loaders.EasyInterstitialLoader

interface EasyInterstitialArgs : EasyAdArgs {
    fun createInterstitialAdapter(
        context: Context
    ): EasyInterstitialBaseAdapter

    fun createInterstitialContainer(
        context: Context
    ): EasyInterstitialLoader<*>
}
