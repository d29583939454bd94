/*
 * Builds the JSON body for a batch validation request, turning each map entry into a receipt with
 * the key as data and the value as signature.
 */
package com.gardenor.core.iab.validation

import com.gardenor.core.iab.models.ReceiptContainer

@Throws(Exception::class)
internal suspend fun callValidationMultipleReceiptJson(
    datasAndSignatures: Map<String, String>,
): String {
    return EasyInAppServerValidation.gson.toJson(InAppValidateBody(datasAndSignatures.map { data -> ReceiptContainer(data.key, data.value) }))
}
