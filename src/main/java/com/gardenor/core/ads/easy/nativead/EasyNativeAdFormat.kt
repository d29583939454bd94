/*
 * Native ad layouts; EasyAbstractNativeAd falls back to SQUARE_INSIDE.
 */
package com.gardenor.core.ads.easy.nativead

enum class EasyNativeAdFormat {
    SQUARE_INSIDE,
    RECTANGLE_INSIDE,
    RECTANGLE_LIST,
    INTER_ARTICLE
}
