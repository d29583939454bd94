package com.gardenor.core.ads.interfaces

/**
 * Args of one banner, loaded by the [EasyBannerAdapter] that handles them.
 */
interface EasyBannerArgs : EasyAdArgs
