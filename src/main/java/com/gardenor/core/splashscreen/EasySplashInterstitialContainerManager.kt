/*
 * Subclasses build an interstitial loader in createContainer, which ContextInitializedValue
 * receives as its factory; getContainer fetches that value by context and casts it to the caller's
 * type.
 */
package com.gardenor.core.splashscreen

import android.content.Context
import com.gardenor.core.ads.interfaces.EasyInterstitialArgs
import com.gardenor.core.ads.interstitial.loaders.EasyInterstitialLoader
import com.gardenor.util.collection.ContextInitializedValue

abstract class EasySplashInterstitialContainerManager {

    protected abstract fun createContainer(context: Context): EasyInterstitialLoader<*>

    private val cachedContainer = ContextInitializedValue { context ->
        createContainer(context)
    }

    fun <A : EasyInterstitialArgs, C : EasyInterstitialLoader<A>> getContainer(context: Context): C {
        // The cast is unchecked, so C must match the subclass's loader, or a ClassCastException
        // appears only where the result is used.
        return cachedContainer.get(context) as C
    }
}
