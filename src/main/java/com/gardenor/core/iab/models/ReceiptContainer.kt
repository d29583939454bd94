package com.gardenor.core.iab.models

/**
 * One purchase receipt as the store gave it: the signed purchase data and its signature.
 */
data class ReceiptContainer(val data: String, val signature: String)
