package com.gardenor.core.ads.google.dfp.adapters

import com.gardenor.core.ads.google.dfp.adapters.EasyDfpBannerAdapter.adaptDirectBannerWidth
import com.gardenor.core.ads.google.dfp.exceptions.EasyDfpException
import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs
import com.gardenor.core.ads.interfaces.EasyBannerListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import org.prebid.mobile.addendum.AdViewUtils

/**
 * Maps the events of one banner request to [listener]: a no fill is not an error, and the app
 * events of the creative are handed on too.
 */
internal class BannerAdListener(
    private val adView: AdManagerAdView,
    private val listener: EasyBannerListener?,
    private val adArgs: EasyDfpBannerArgs,
) : AdListener() {

    init {
        adView.setAppEventListener { name, info -> listener?.onBannerEvent(adView, name, info) }
    }

    /**
     * A Prebid creative is sized from what it renders; any other is shrunk to the view width.
     */
    override fun onAdLoaded() {
        if (adArgs.prebidAdapter != null) {
            AdViewUtils.findPrebidCreativeSize(adView, BannerSizeFinderListener(adView, adArgs, listener))
        } else {
            adView.adaptDirectBannerWidth(adArgs)
            BannerSuccessRunnable(listener, adView).run()
        }
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        if (error.code == AdRequest.ERROR_CODE_NO_FILL) {
            listener?.onNoBannerToLoad(adView)
        } else {
            listener?.onBannerError(adView, EasyDfpException(error))
        }
    }

    override fun onAdClicked() {
        listener?.onBannerClicked(adView)
    }
}
