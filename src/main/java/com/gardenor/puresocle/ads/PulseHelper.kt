/*
 * Implements EasyPulseHelper by exposing a DFP native ad adapter created once from the context
 * given to the constructor.
 */
package com.gardenor.puresocle.ads

import android.content.Context
import com.gardenor.core.ads.google.dfp.adapters.EasyDfpNativeAdAdapter
import com.gardenor.core.ads.pulse.EasyPulseHelper
import com.gardenor.core.helper.annotation.Helper

@Helper
class PulseHelper(context: Context) : EasyPulseHelper {

    override val nativeAdAdapter = EasyDfpNativeAdAdapter(context)
}
