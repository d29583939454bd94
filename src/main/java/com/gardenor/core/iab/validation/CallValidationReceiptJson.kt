/*
 * Serializes one receipt's data and signature into the JSON body for a single validation request.
 */
package com.gardenor.core.iab.validation

import com.gardenor.core.iab.models.ReceiptContainer

@Throws(Exception::class)
internal suspend fun callValidationReceiptJson(data: String, signature: String): String {
    return EasyInAppServerValidation.gson.toJson(ReceiptContainer(data, signature))
}
