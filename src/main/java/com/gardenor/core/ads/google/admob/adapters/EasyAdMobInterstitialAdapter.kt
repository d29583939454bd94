/*
 * Loads AdMob interstitials for EasyGoogleInterstitialAdapter. The unit id from args is handed to
 * the base, and this class runs InterstitialAd.load, passing the result to the onAdLoaded or
 * onAdFailed callback it is given. Errors become EasyGoogleException with isNoFill taken from the
 * error code, which lets EasyGoogleInterstitialAdapterDelegate tell no fill apart from a real
 * failure.
 */
package com.gardenor.core.ads.google.admob.adapters

import android.content.Context
import com.gardenor.core.ads.google.admob.models.EasyAdMobArgs
import com.gardenor.core.ads.google.exceptions.EasyGoogleException
import com.gardenor.core.ads.google.managers.EasyGoogleInterstitialAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class EasyAdMobInterstitialAdapter(context: Context, args: EasyAdMobArgs) :
    EasyGoogleInterstitialAdapter<EasyAdMobArgs, InterstitialAd, EasyGoogleException>(context, args, args.unitId) {

    /**
     * AdMob interstitials send no app events.
     */
    override val onAppEventReceived: ((adName: String, info: String) -> Unit)? = null

    /**
     * An error with code ERROR_CODE_NO_FILL gives isNoFill = true; any other code gives false. The
     * message is kept in both cases.
     */
    override fun createException(adError: AdError) =
        EasyGoogleException(adError.message, isNoFill = adError.code == AdRequest.ERROR_CODE_NO_FILL)

    override fun loadInterstitial(
        context: Context,
        unitId: String,
        args: EasyAdMobArgs,
        onAdLoaded: (ad: InterstitialAd) -> Unit,
        onAdFailed: (error: AdError) -> Unit,
        onAppEventReceived: (String, String) -> Unit
    ) {
        // Each call sends a new, plain request with no extras; the loaded ad or the error arrives
        // later through the callback.
        InterstitialAd.load(context, unitId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) = onAdLoaded(interstitialAd)

            override fun onAdFailedToLoad(error: LoadAdError) = onAdFailed(error)
        })
    }
}
