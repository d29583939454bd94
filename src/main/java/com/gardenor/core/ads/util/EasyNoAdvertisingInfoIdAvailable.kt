package com.gardenor.core.ads.util

/**
 * The current device have no Advertising ID available.
 */
class EasyNoAdvertisingInfoIdAvailable(
    cause: Throwable? = null,
) : Exception("AdvertisingIdInfo has been required but Android return empty value.", cause)
