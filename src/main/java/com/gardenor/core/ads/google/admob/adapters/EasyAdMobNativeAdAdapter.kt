/*
 * Loads AdMob native ads of one ad unit through an AdLoader and passes each loaded ad, click and
 * close to the listeners given with the request. A failed load reports its error only when it is
 * not a no fill. It then calls onNoNativeToLoad in every case, so the caller hears once that the
 * request ended empty. destroyAd releases an ad handed back by the base adapter.
 */
package com.gardenor.core.ads.google.admob.adapters

import android.content.Context
import com.gardenor.core.ads.easy.nativead.EasyNativeAdAdapter
import com.gardenor.core.ads.easy.nativead.EasyNativeAdClickListener
import com.gardenor.core.ads.easy.nativead.EasyNativeAdListener
import com.gardenor.core.ads.google.admob.models.EasyAdMobNativeArgs
import com.gardenor.core.ads.google.exceptions.EasyGoogleException
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Loads AdMob native ads. As with GAM, a no fill is not a failure, and every failure ends with
 * onNoNativeToLoad.
 */
class EasyAdMobNativeAdAdapter(context: Context) :
    EasyNativeAdAdapter<NativeAd, EasyAdMobNativeArgs>(EasyAdMobNativeArgs::class.java, NativeAd::class.java) {

    /**
     * Loaders are built on the application context rather than the context passed in, so a pending
     * request does not reference the caller's activity.
     */
    private val appContext = context.applicationContext

    override fun loadNativeAd(
        adArgs: EasyAdMobNativeArgs,
        listener: EasyNativeAdListener<NativeAd>?,
        clickListener: EasyNativeAdClickListener?
    ) {
        AdLoader.Builder(appContext, adArgs.unitId)
            .forNativeAd { listener?.onNativeAdLoaded(it) }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    // Example: a no-fill error skips onNativeAdFailed and goes straight to
                    // onNoNativeToLoad. A network error calls both, in that order.
                    if (error.code != AdRequest.ERROR_CODE_NO_FILL) {
                        listener?.onNativeAdFailed("AdMob", EasyGoogleException(error.message))
                    }
                    listener?.onNoNativeToLoad()
                }

                override fun onAdClicked() {
                    clickListener?.onClicked()
                }

                override fun onAdClosed() {
                    clickListener?.onClosed()
                }
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    override fun destroyAd(ad: NativeAd) {
        ad.destroy()
    }
}
