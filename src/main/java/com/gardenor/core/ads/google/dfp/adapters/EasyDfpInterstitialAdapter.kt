/*
 * Fits Ad Manager interstitials into the shared Google interstitial adapter base, fixing its type
 * arguments to the Ad Manager args, ad and exception types. This class supplies error wrapping and
 * the load step, which passes its inputs to loadInterstitialWithArgs inside a coroutine.
 */
package com.gardenor.core.ads.google.dfp.adapters

import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.gardenor.core.ads.google.dfp.exceptions.EasyDfpException
import com.gardenor.core.ads.google.dfp.models.EasyDfpInterstitialArgs
import com.gardenor.core.ads.google.managers.EasyGoogleInterstitialAdapter
import kotlinx.coroutines.launch

/**
 * With null dfpArgs the base also receives a null ad unit id, since dfpArgs?.adUnitId
 * short-circuits.
 */
class EasyDfpInterstitialAdapter(context: Context, dfpArgs: EasyDfpInterstitialArgs?) :
    EasyGoogleInterstitialAdapter<EasyDfpInterstitialArgs, AdManagerInterstitialAd, EasyDfpException>(context, dfpArgs, dfpArgs?.adUnitId) {
    /**
     * Null here means this adapter supplies no app-event handler of its own.
     */
    override val onAppEventReceived: ((adName: String, info: String) -> Unit)? = null

    /**
     * Wraps each AdError in EasyDfpException, the exception type fixed as the base's third type
     * argument.
     */
    override fun createException(adError: AdError): EasyDfpException {
        return EasyDfpException(adError)
    }

    override fun loadInterstitial(
        context: Context,
        unitId: String,
        args: EasyDfpInterstitialArgs,
        onAdLoaded: (InterstitialAd) -> Unit,
        onAdFailed: (adError: AdError) -> Unit,
        onAppEventReceived: (adName: String, info: String) -> Unit,
    ) {
        // Launched in this adapter's own coroutine scope, so loadInterstitial returns before the
        // load finishes.
        launch {
            // Argument order differs from this method's parameters: args comes first, and
            // onAppEventReceived precedes the two load callbacks.
            loadInterstitialWithArgs(args, context, unitId, onAppEventReceived, onAdLoaded, onAdFailed)
        }
    }
}
