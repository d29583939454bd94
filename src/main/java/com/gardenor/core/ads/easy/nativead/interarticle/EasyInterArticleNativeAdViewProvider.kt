/*
 * Marker type for inter-article native ad views; it adds no members.
 */
package com.gardenor.core.ads.easy.nativead.interarticle

import com.gardenor.core.ads.easy.nativead.EasyNativeAdViewProvider

interface EasyInterArticleNativeAdViewProvider : EasyNativeAdViewProvider
