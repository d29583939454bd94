package com.gardenor.core.ads.interfaces

/**
 * Args of one native ad, loaded by the native ad adapter that handles them.
 */
interface EasyNativeArgs : EasyAdArgs
