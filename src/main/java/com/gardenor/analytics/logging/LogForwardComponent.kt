package com.gardenor.analytics.logging

import android.content.Context
import android.provider.Settings
import com.gardenor.analytics.AnalyticsUtil
import com.gardenor.analytics.components.LoggingComponent
import com.gardenor.analytics.logging.ui.ServerAddressDialogFragment
import kotlinx.serialization.json.Json
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Dispatcher
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException

/**
 * Posts each hit as JSON to the host of Logging, in the background and one at a time, so the
 * server gets them in the order they were tagged.
 */
class LogForwardComponent : LoggingComponent {
    override val name = NAME

    var appVersion = ""
        private set
    var appName = ""
        private set
    var deviceId: String? = null
        private set

    private val client = OkHttpClient.Builder().dispatcher(Dispatcher().apply { maxRequestsPerHost = 1 }).build()

    /**
     * Also brings back the server address that ServerAddressDialogFragment saved.
     */
    override fun init(context: Context) {
        appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
        appName = context.applicationInfo.loadLabel(context.packageManager).toString()
        deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        context.getSharedPreferences(ServerAddressDialogFragment.PREF_FILE_NAME, Context.MODE_PRIVATE)
            .getString(ServerAddressDialogFragment.ANALYTICS_SERVER, null)
            ?.let { LogForwardUtil.setHost(Logging, it) }
    }

    override fun log(hit: Hit) {
        val host = LogForwardUtil.getHost(Logging) ?: return
        // The address is typed in by hand, so one that is no URL forwards nothing.
        val url = HttpUrl.parse(host) ?: return
        val body = RequestBody.create(JSON, Json.encodeToString(Hit.serializer(), hit))
        client.newCall(Request.Builder().url(url).post(body).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) =
                AnalyticsUtil.logForAnalytics("Analytics hit not forwarded to $host: $e")

            override fun onResponse(call: Call, response: Response) = response.close()
        })
    }

    companion object {
        const val NAME = "LogForward"
        private val JSON = MediaType.get("application/json; charset=utf-8")
    }
}
