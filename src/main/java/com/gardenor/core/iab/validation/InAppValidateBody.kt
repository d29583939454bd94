/*
 * Wrapper holding the list of receipts, each with its data and signature.
 */
package com.gardenor.core.iab.validation

import com.gardenor.core.iab.models.ReceiptContainer

internal data class InAppValidateBody(val receipts: List<ReceiptContainer>)
