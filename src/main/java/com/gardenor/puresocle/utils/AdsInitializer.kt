/*
 * A Startup initializer with no dependencies. On API 28 and above it deletes the current process's
 * webview directories in the background, then initializes the Fyber and Ogury ad SDKs.
 */
package com.gardenor.puresocle.utils

import android.content.Context
import android.os.Build
import androidx.startup.Initializer
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.ogury.sdk.Ogury
import com.ogury.sdk.OguryConfiguration
import com.gardenor.puresocle.R
import com.gardenor.util.io.deleteRecursively
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AdsInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // The launch returns at once, so the SDKs start before the cleanup finishes. The
                // catch only covers failures to launch, not exceptions thrown inside the
                // coroutine.
                CoroutineScope(Dispatchers.IO).launch {
                    cleanOldDirectories(context)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        //Fyber ads init
        InneractiveAdManager.initialize(context, context.getString(R.string.fyber_app_id))

        //Ogury ads init
        Ogury.start(
            OguryConfiguration.Builder(context, context.getString(R.string.ogury_asset_id)).build()
        )
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    private fun cleanOldDirectories(context: Context) {
        // Searches the cache directory and the app data directory, the parent of filesDir. A null
        // entry, or a listing that returns null, is skipped.
        listOf<File?>(context.cacheDir, context.filesDir.parentFile).forEach { allWebviewDirectory ->
            allWebviewDirectory?.listFiles {_, fileName -> fileName.contains("webview_${AppUtil.getProcessName()}")}?.forEach {
                it.deleteRecursively(true)
            }
        }
    }
}
