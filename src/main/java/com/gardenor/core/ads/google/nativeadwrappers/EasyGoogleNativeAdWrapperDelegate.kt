/*
 * Puts a wrapped NativeAd's view inside the holder's shared adView. wrapView nests the given view
 * there, assigns the wrapper's ad to that container and returns it, and destroy destroys that same
 * container.
 */
package com.gardenor.core.ads.google.nativeadwrappers

import android.view.View
import com.google.android.gms.ads.nativead.NativeAd
import com.gardenor.core.ads.easy.nativead.EasyNativeAdViewProvider
import com.gardenor.core.ads.easy.nativead.EasyNativeAdWrapper

class EasyGoogleNativeAdWrapperDelegate<ViewProvider : EasyNativeAdViewProvider, Wrapper : EasyNativeAdWrapper<NativeAd, ViewProvider>>(
    wrapper: Wrapper,
    private val googleAdHolder: EasyGoogleNativeAdHolder
) : EasyNativeAdWrapper.Delegate<NativeAd, ViewProvider, Wrapper>(wrapper) {

    override fun wrapView(adView: View): View {
        googleAdHolder.adView.addView(adView)
        googleAdHolder.adView.nativeAd = wrapper.ad
        // Callers receive the container, not adView, so the container is what gets placed in the
        // layout.
        return googleAdHolder.adView
    }

    override fun onClick(v: View) {
    }

    override fun hit() {
    }

    override fun destroy() {
        googleAdHolder.adView.destroy()
    }
}
