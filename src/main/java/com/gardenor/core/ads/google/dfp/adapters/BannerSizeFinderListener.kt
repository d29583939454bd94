/*
 * Handles the outcome of Prebid's search for the rendered creative size in an Ad Manager banner.
 * Each outcome first adjusts the view's declared ad sizes, then posts a runnable to the main
 * thread to notify the optional banner listener. The view, args and listener are fixed at
 * construction and shared by both callbacks.
 */
package com.gardenor.core.ads.google.dfp.adapters

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.gardenor.core.ads.google.dfp.adapters.EasyDfpBannerAdapter.adaptDirectBannerWidth
import com.gardenor.core.ads.google.dfp.adapters.EasyDfpBannerAdapter.addAdSizes
import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs
import com.gardenor.core.ads.interfaces.EasyBannerListener
import com.gardenor.util.thread.ThreadUtil
import org.prebid.mobile.addendum.AdViewUtils
import org.prebid.mobile.addendum.PbFindSizeError

internal class BannerSizeFinderListener(
    private val adView: AdManagerAdView,
    private val adArgs: EasyDfpBannerArgs,
    private val listener: EasyBannerListener?,
) : AdViewUtils.PbFindSizeListener {
    override fun success(width: Int, height: Int) {
        // The found size goes first in the list, ahead of the sizes from the args.
        adView.addAdSizes(adSize = AdSize(width, height), adArgs = adArgs)
        ThreadUtil.postInMainThread(
            BannerSuccessRunnable(
                listener = listener,
                adView = adView,
            ),
        )
    }

    override fun failure(error: PbFindSizeError) {
        "error: $error"
        // With no size found, the view's current size is scaled down to fit the view or screen
        // width when it is too wide.
        adView.adaptDirectBannerWidth(adArgs = adArgs)

        ThreadUtil.postInMainThread(
            BannerFailureRunnable(
                listener = listener,
                adView = adView,
            ),
        )
    }
}
