/*
 * Declares a helper contract that exposes a native ad adapter, which may be null.
 */
package com.gardenor.core.ads.pulse

import com.gardenor.core.ads.easy.nativead.EasyNativeAdAdapter
import com.gardenor.core.helper.base.EasyHelperBase

interface EasyPulseHelper : EasyHelperBase {
    val nativeAdAdapter: EasyNativeAdAdapter<*, *>?
}
