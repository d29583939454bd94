/*
 * Holds one AdMob ad unit id that serves as both banner args and interstitial args. For
 * interstitials it creates the adapter and the loader that work from this same unit.
 */
package com.gardenor.core.ads.google.admob.models

import android.content.Context
import com.gardenor.core.ads.google.admob.adapters.EasyAdMobInterstitialAdapter
import com.gardenor.core.ads.google.admob.loaders.EasyAdMobInterstitialLoader
import com.gardenor.core.ads.interfaces.EasyBannerArgs
import com.gardenor.core.ads.interfaces.EasyInterstitialArgs

/**
 * AdMob banner or interstitial of one ad unit.
 */
class EasyAdMobArgs(val unitId: String) : EasyBannerArgs, EasyInterstitialArgs {

    override fun createInterstitialAdapter(context: Context) = EasyAdMobInterstitialAdapter(context, this)

    override fun createInterstitialContainer(context: Context) = EasyAdMobInterstitialLoader(context, this)
}
