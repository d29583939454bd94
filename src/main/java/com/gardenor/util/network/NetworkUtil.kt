package com.gardenor.util.network

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

object NetworkUtil {
    private val client by lazy { OkHttpClient() }

    /**
     * Sends a GET to [url] in the background and ignores the answer, e.g. for a click or impression counter.
     * An invalid url or a failed call is dropped.
     */
    @JvmStatic
    fun hit(url: String) {
        val request = try {
            Request.Builder().url(url).build()
        } catch (e: IllegalArgumentException) {
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = Unit
            override fun onResponse(call: Call, response: Response) = response.close()
        })
    }
}
