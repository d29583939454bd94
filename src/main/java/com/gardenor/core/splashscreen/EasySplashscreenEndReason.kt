package com.gardenor.core.splashscreen

/**
 * Why the splashscreen finished; each value below describes one case.
 */
enum class EasySplashscreenEndReason {

    /**
     * If the splashscreen is finished immediately after CMP.
     */
    AFTER_CMP,

    /**
     * If the splashscreen is finished after an interstitial has been closed.
     */
    AFTER_INTER,

    /**
     * If the splashscreen is finished normally.
     */
    NORMAL
}
