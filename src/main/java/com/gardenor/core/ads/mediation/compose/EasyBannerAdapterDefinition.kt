package com.gardenor.core.ads.mediation.compose

import android.content.Context
import android.view.View
import com.gardenor.core.ads.interfaces.EasyBannerAdapter

/**
 * Definition of a banner view used by [EasyBannerAdapter].
 * This is needed by [EasyMediationBannerContainerState] to create the correct type of view for the adapter.
 */
interface EasyBannerAdapterDefinition {
    /**
     * Its handlesBanner must accept the view from createBannerView. Otherwise that view gets no
     * adapter and is skipped.
     */
    fun createAdapter(context: Context): EasyBannerAdapter<*, *>
    fun createBannerView(context: Context): View
}
