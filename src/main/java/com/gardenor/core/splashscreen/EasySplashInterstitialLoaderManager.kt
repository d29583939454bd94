/*
 * Subclasses build an interstitial loader in createLoader, passed to ContextInitializedValue as
 * its factory; getLoader fetches that value by context and returns it as the caller-chosen type.
 */
package com.gardenor.core.splashscreen

import android.content.Context
import com.gardenor.core.ads.interfaces.EasyInterstitialArgs
import com.gardenor.core.ads.interstitial.loaders.EasyInterstitialLoader
import com.gardenor.util.collection.ContextInitializedValue

abstract class EasySplashInterstitialLoaderManager {

    protected abstract fun createLoader(context: Context): EasyInterstitialLoader<*>

    private val cachedLoader = ContextInitializedValue { context ->
        createLoader(context)
    }

    fun <A : EasyInterstitialArgs, C : EasyInterstitialLoader<A>> getLoader(context: Context): C {
        // Generics are erased here, so a wrong C passes this cast and fails later at the caller's
        // use site.
        return cachedLoader.get(context) as C
    }
}
