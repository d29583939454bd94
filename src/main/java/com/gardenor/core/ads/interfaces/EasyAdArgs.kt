package com.gardenor.core.ads.interfaces

/**
 * Common type of every ad args.
 */
interface EasyAdArgs
