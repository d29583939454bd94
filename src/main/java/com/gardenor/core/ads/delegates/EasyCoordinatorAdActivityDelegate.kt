/*
 * Extends the coordinator activity delegate to add a native scroll-up ad during onCreate. This
 * happens only when the hosting activity implements IEasyCoordinatorAdActivity and supplies
 * scroll-up args.
 */
package com.gardenor.core.ads.delegates

import android.os.Bundle
import com.gardenor.core.ads.interfaces.IEasyCoordinatorAdActivity
import com.gardenor.core.ads.mediation.models.EasyMediationArgs
import com.gardenor.core.ads.scrollup.EasyNativeScrollUpAd
import com.gardenor.core.coordinator.delegates.EasyCoordinatorActivityDelegate

open class EasyCoordinatorAdActivityDelegate : EasyCoordinatorActivityDelegate() {

    /**
     * Null unless onCreate found ad args. Only this class can set it.
     */
    var nativeScrollUpAd: EasyNativeScrollUpAd? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (mEasyToolBarActivity as? IEasyCoordinatorAdActivity)?.nativeScrollUpArgs?.let { args ->
            addNativeScrollUpAd(args)
        }
    }

    private fun addNativeScrollUpAd(args: EasyMediationArgs) {
        nativeScrollUpAd = EasyNativeScrollUpAd.createWith(args, null, mEasyCoordinatorLayout)
    }
}
