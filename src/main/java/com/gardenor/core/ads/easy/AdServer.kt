package com.gardenor.core.ads.easy

/**
 * Ad servers the "Easy" views can load from.
 */
enum class AdServer {
    DFP
}
