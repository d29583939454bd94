package com.gardenor.core.deeplink.manager

import com.gardenor.core.deeplink.interfaces.IDeepLinkingResolver

/**
 * Holds the app's [IDeepLinkingResolver], so library code and ad events can open links without
 * knowing the app's screens.
 */
class DeepLinkingManager private constructor() {

    /**
     * Registered once when the application starts; reading it before that throws.
     */
    lateinit var deepLinkingResolver: IDeepLinkingResolver

    companion object {

        private val INSTANCE = DeepLinkingManager()

        @JvmStatic
        fun get(): DeepLinkingManager = INSTANCE
    }
}
