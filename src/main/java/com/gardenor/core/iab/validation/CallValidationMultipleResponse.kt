/*
 * Reads the body returned by requireSuccessfulBody as a string and parses it with the shared Gson
 * into an InAppValidateResponse.
 */
package com.gardenor.core.iab.validation

import okhttp3.Response

@Throws(Exception::class)
internal suspend fun callValidationMultipleResponse(response: Response): InAppValidateResponse {
    return EasyInAppServerValidation.gson.fromJson(
        EasyInAppServerValidation.requireSuccessfulBody(response).string(),
        InAppValidateResponse::class.java
    )
}
