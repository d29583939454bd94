/*
 * Marker type for rectangle native ad views; it adds no members.
 */
package com.gardenor.core.ads.easy.nativead.rectangle

import com.gardenor.core.ads.easy.nativead.EasyNativeAdViewProvider

interface EasyRectangleNativeAdViewProvider : EasyNativeAdViewProvider
