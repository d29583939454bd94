/*
 * Checks the in-app purchase server calls against a local HTTP server. Check-in returns a token,
 * validation sends the receipts with that token as a bearer header, and a refused receipt ends in
 * an IOException. Without an advertising id no request is made. The server logs each request as
 * path, Authorization header and body, so the exact wire format can be compared.
 */
package com.gardenor.core.iab.validation

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.gardenor.core.ads.util.EasyNoAdvertisingInfoIdAvailable
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.IOException
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InAppServerValidationTest {

    private val requests = mutableListOf<String>()
    /**
     * Port 0 makes the OS pick a free port, which is read back through address for the base URL.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().decodeToString()
            requests += "${exchange.requestURI.path} ${exchange.requestHeaders.getFirst("Authorization")} $body"
            // A body containing refused gets a 403, so the test's own input drives the error path.
            val (code, answer) = when (exchange.requestURI.path) {
                "/iab/checkin" -> 200 to """{"token":"t-42"}"""
                "/iab/validate" -> if (body.contains("refused")) 403 to "" else 200 to """{"valid":true}"""
                else -> 404 to ""
            }
            val bytes = answer.toByteArray()
            // A length of -1 tells HttpServer that no body follows, which an empty answer such as
            // the 403 needs.
            exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
        // Points the shared validation object's base URL at this server before any test runs.
        EasyInAppServerValidation.serverUrl = "http://127.0.0.1:${address.port}/iab/"
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun checkInTokenThenReceiptsAreValidated() = runBlocking {
        val token = EasyInAppServerValidation.checkIn(CheckInBody("app", "device"))
        val response = EasyInAppServerValidation.callValidationMultiple(mapOf("purchase" to "sig"), token)

        assertEquals("t-42", token)
        assertEquals(InAppValidateResponse(valid = true), response)
        assertEquals(
            listOf(
                """/iab/checkin null {"appId":"app","deviceId":"device"}""",
                """/iab/validate Bearer t-42 {"receipts":[{"data":"purchase","signature":"sig"}]}""",
            ),
            requests,
        )
        // The same token is reused, and the 403 is expected to surface as an IOException.
        val refused = runCatching { EasyInAppServerValidation.callValidationMultiple(mapOf("refused" to "sig"), token) }
        assertTrue(refused.exceptionOrNull() is IOException)
    }

    @Test
    fun withoutAdvertisingIdTheListenerGetsTheError() {
        val context: Context = ApplicationProvider.getApplicationContext()
        var error: Exception? = null
        EasyInAppServerValidation.validateMultipleInApp(context, "app", mapOf("purchase" to "sig"), object : InAppServerValidationListener {
            override fun onInAppValidated(response: InAppValidateResponse) = throw AssertionError("validated")
            override fun onException(e: Exception) { error = e }
        })
        repeat(300) {
            // return@repeat ends only the current round, so once error is set the remaining rounds
            // skip the idle and the sleep.
            if (error != null) return@repeat
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertTrue(error is EasyNoAdvertisingInfoIdAvailable)
        assertTrue(requests.isEmpty())
    }
}
