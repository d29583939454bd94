/*
 * Wraps GAM args as the configuration a native ad loads from.
 */
package com.gardenor.core.ads.google.dfp.nativead

import com.gardenor.core.ads.easy.nativead.EasyNativeAdConfig
import com.gardenor.core.ads.google.dfp.models.EasyDfpArgs

class EasyDfpNativeAdConfig(override val args: EasyDfpArgs) : EasyNativeAdConfig<EasyDfpArgs>
