/*
 * Builds a new view provider on each call for the square, rectangle and inter-article formats; a
 * subclass can override any one of the three and keep the defaults for the rest.
 */
package com.gardenor.core.ads.easy.nativead

import android.content.Context
import com.gardenor.core.ads.easy.nativead.interarticle.EasyInterArticleNativeAdViewProvider
import com.gardenor.core.ads.easy.nativead.rectangle.EasyRectangleNativeAdViewProvider
import com.gardenor.core.ads.easy.nativead.square.EasySquareInsideNativeAdViewProvider
import com.gardenor.core.ads.easy.nativead.square.EasySquareInsideNativeAdViewProviderImpl

/**
 * Builds the views of each format; override to give the ads the app's own views.
 */
open class EasyNativeAdViewProviderFactory {
    open fun buildSquareInsideNativeAdViewProvider(context: Context): EasySquareInsideNativeAdViewProvider =
        EasySquareInsideNativeAdViewProviderImpl(context)

    /**
     * Rectangle and inter-article both get EasyNativeAdViewProviderImpl by default, so they look
     * the same until one of them is overridden.
     */
    open fun buildEasyRectangleNativeAdViewProvider(context: Context): EasyRectangleNativeAdViewProvider =
        EasyNativeAdViewProviderImpl(context)

    open fun buildEasyInterArticleNativeAdViewProvider(context: Context): EasyInterArticleNativeAdViewProvider =
        EasyNativeAdViewProviderImpl(context)
}
