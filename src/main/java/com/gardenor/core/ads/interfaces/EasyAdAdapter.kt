package com.gardenor.core.ads.interfaces

/**
 * Common type of the ad adapters.
 */
interface EasyAdAdapter
