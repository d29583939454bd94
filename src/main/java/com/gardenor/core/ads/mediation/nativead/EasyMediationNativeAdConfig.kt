/*
 * Wraps mediation args as the configuration a mediation native ad loads from.
 */
package com.gardenor.core.ads.mediation.nativead

import com.gardenor.core.ads.easy.nativead.EasyNativeAdConfig
import com.gardenor.core.ads.mediation.models.EasyMediationArgs

class EasyMediationNativeAdConfig(override val args: EasyMediationArgs) : EasyNativeAdConfig<EasyMediationArgs>
