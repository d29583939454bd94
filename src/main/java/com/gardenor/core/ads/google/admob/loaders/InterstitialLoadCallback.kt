/*
 * Bridges the AdMob interstitial load callback to a suspended coroutine. A loaded ad resumes the
 * continuation normally. A failure resumes it with an EasyGoogleException whose isNoFill flag is
 * set only for the no-fill code.
 */
package com.gardenor.core.ads.google.admob.loaders

import com.gardenor.core.ads.google.exceptions.EasyGoogleException
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes [continuation] with the loaded ad, or with an [EasyGoogleException] telling whether the
 * failure was a no fill.
 */
internal class InterstitialLoadCallback(
    private val continuation: Continuation<InterstitialAd>
) : InterstitialAdLoadCallback() {

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        continuation.resume(interstitialAd)
    }

    /**
     * The suspended caller throws here, so it tells a no fill from other errors by catching the
     * exception and reading isNoFill.
     */
    override fun onAdFailedToLoad(error: LoadAdError) {
        continuation.resumeWithException(
            EasyGoogleException(error.message, isNoFill = error.code == AdRequest.ERROR_CODE_NO_FILL)
        )
    }
}
