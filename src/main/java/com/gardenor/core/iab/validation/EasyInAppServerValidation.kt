/*
 * Each public call launches a coroutine on one shared IO scope and returns at once. validateInApp
 * posts the app id and advertising id to checkin, then posts the receipt to validate with the
 * returned token, and passes either the parsed response or any thrown exception on with the
 * listener. validateMultipleInApp hands the same work to the package-level function of that name,
 * which can use the internal members here. serverUrl must be set before a call, or post throws
 * inside the coroutine.
 */
package com.gardenor.core.iab.validation

import android.content.Context
import com.gardenor.core.ads.util.getAdvertisingIdInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException

/**
 * Validates in-app purchase receipts with the validation server: a check-in gives a token, then the
 * receipts are sent with it. The result reaches the listener on the main thread.
 */
object EasyInAppServerValidation {

    /**
     * Base URL of the validation server, set by the app before validating.
     */
    @JvmStatic
    var serverUrl: String? = null

    internal val gson by lazy(GsonFactory())

    private val httpClient by lazy(HttpClientFactory())

    /**
     * SupervisorJob keeps one failed validation from cancelling the scope and the others running
     * in it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val JSON = MediaType.get("application/json; charset=utf-8")

    @JvmStatic
    fun validateInApp(
        context: Context,
        appId: String,
        data: String,
        signature: String,
        listener: InAppServerValidationListener?,
    ) {
        scope.launch {
            try {
                val token = checkIn(CheckInBody(appId, getAdvertisingId(context)))
                validateSingleInAppSuccess(listener, callValidation(data, signature, token))
            } catch (e: Exception) {
                validateSingleInAppError(listener, e)
            }
        }
    }

    /**
     * @param datasAndSignatures receipt data mapped to its signature
     */
    @JvmStatic
    fun validateMultipleInApp(
        context: Context,
        appId: String,
        datasAndSignatures: Map<String, String>,
        listener: InAppServerValidationListener?,
    ) {
        scope.launch {
            // Fully qualified so it calls the package-level function rather than recursing into
            // this method.
            com.gardenor.core.iab.validation.validateMultipleInApp(context, appId, datasAndSignatures, listener)
        }
    }

    @Throws(IOException::class)
    internal fun requireSuccessfulBody(response: Response): ResponseBody {
        // Closing here releases the connection, since the caller never receives this response.
        if (!response.isSuccessful) {
            response.close()
            throw IOException("Validation server answered ${response.code()}")
        }
        return response.body() ?: throw IOException("Validation server answered no body")
    }

    internal suspend fun getAdvertisingId(context: Context): String = context.getAdvertisingIdInfo().id

    internal suspend fun checkIn(body: CheckInBody): String =
        checkInResponseFromBody(post("checkin", gson.toJson(body), null)).token

    internal suspend fun callValidationMultiple(datasAndSignatures: Map<String, String>, token: String): InAppValidateResponse =
        callValidationMultipleResponse(post("validate", callValidationMultipleReceiptJson(datasAndSignatures), token))

    private suspend fun callValidation(data: String, signature: String, token: String): InAppValidateResponse =
        callValidationMultipleResponse(post("validate", callValidationReceiptJson(data, signature), token))

    private suspend fun post(path: String, json: String, token: String?): Response = withContext(Dispatchers.IO) {
        val base = HttpUrl.get(checkNotNull(serverUrl) { "No validation server set" })
        val request = Request.Builder()
            .url(base.resolve(path)!!)
            .post(RequestBody.create(JSON, json))
        // Check-in passes no token, so only validate requests carry the Authorization header.
        if (token != null) {
            request.header("Authorization", "Bearer $token")
        }
        // execute blocks the thread, which is why post runs on Dispatchers.IO.
        httpClient.newCall(request.build()).execute()
    }
}
