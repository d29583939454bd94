/*
 * Places a native ad at the bottom of a coordinator layout. createWith adds a full-width container
 * with a hide-on-scroll behavior. The private constructor then configures a mediation native ad in
 * that container and starts loading it at once. Because the constructor is private, createWith is
 * the only way to get an instance.
 */
package com.gardenor.core.ads.scrollup

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.gardenor.core.ads.easy.nativead.EasyNativeAd
import com.gardenor.core.ads.easy.nativead.EasyNativeAdFormat
import com.gardenor.core.ads.easy.nativead.EasyNativeAdViewProviderFactory
import com.gardenor.core.ads.mediation.nativead.EasyMediationNativeAd
import com.gardenor.core.ads.mediation.nativead.EasyMediationNativeAdConfig
import com.gardenor.core.ads.mediation.models.EasyMediationArgs
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior

/**
 * Native ad at the bottom of a coordinator layout: it slides away while the content scrolls down
 * and comes back when it scrolls up.
 */
class EasyNativeScrollUpAd private constructor(
    container: FrameLayout,
    args: EasyMediationArgs,
    adViewProviderFactory: EasyNativeAdViewProviderFactory?
) {
    /**
     * configure runs before load in the same apply block, so loading starts with the
     * rectangle-list format and the chosen view factory.
     */
    private val nativeAd = EasyMediationNativeAd(container.context, container).apply {
        configure(
            EasyNativeAd.Configs(
                smartAndMediation = EasyMediationNativeAdConfig(args),
                format = EasyNativeAdFormat.RECTANGLE_LIST,
                adViewProviderFactory = adViewProviderFactory ?: EasyNativeAdViewProviderFactory()
            )
        )
        load()
    }

    companion object {
        @JvmStatic
        fun createWith(
            args: EasyMediationArgs,
            adViewProviderFactory: EasyNativeAdViewProviderFactory?,
            coordinator: CoordinatorLayout
        ): EasyNativeScrollUpAd {
            // Built from the coordinator's context, so the container and the ad views share it.
            val container = FrameLayout(coordinator.context)
            coordinator.addView(
                container,
                CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    // Bottom gravity with a wrap-content height keeps the container only as tall
                    // as the ad, at the foot of the layout.
                    gravity = Gravity.BOTTOM
                    behavior = HideBottomViewOnScrollBehavior<FrameLayout>()
                }
            )
            return EasyNativeScrollUpAd(container, args, adViewProviderFactory)
        }
    }
}
