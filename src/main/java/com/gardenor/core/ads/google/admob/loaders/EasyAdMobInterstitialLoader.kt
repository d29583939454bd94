/*
 * Loads an AdMob interstitial for the unit id in the args by turning the SDK's callback-based load
 * into a suspending call, and stores the result in the inherited ad holder.
 */
package com.gardenor.core.ads.google.admob.loaders

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.gardenor.core.ads.google.admob.models.EasyAdMobArgs
import com.gardenor.core.ads.google.interstitial.EasyGoogleInterstitialLoader
import kotlin.coroutines.suspendCoroutine

class EasyAdMobInterstitialLoader(context: Context, args: EasyAdMobArgs) :
    EasyGoogleInterstitialLoader<EasyAdMobArgs, InterstitialAd>(context, args) {
    override suspend fun doLoad() {
        // The coroutine stays suspended until the callback resumes the continuation, so that
        // callback must resume it exactly once: a second resume throws, and no resume leaves
        // doLoad waiting for good.
        ad.value = suspendCoroutine { continuation ->
            InterstitialAd.load(context, args.unitId, AdRequest.Builder().build(), InterstitialLoadCallback(continuation))
        }
    }
}
