/*
 * Reads the check-in body returned by requireSuccessfulBody and parses it with the shared Gson
 * into a CheckInResponse.
 */
package com.gardenor.core.iab.validation

import okhttp3.Response

@Throws(Exception::class)
internal suspend fun checkInResponseFromBody(response: Response): CheckInResponse {
    return EasyInAppServerValidation.gson.fromJson(
        EasyInAppServerValidation.requireSuccessfulBody(response).string(),
        CheckInResponse::class.java
    )
}
