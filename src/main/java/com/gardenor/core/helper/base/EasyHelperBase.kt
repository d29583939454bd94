package com.gardenor.core.helper.base

/**
 * Base of every helper that HelperProvider hands out.
 */
interface EasyHelperBase
