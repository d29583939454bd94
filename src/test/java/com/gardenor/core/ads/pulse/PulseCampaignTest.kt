package com.gardenor.core.ads.pulse

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import appprofile.AppProfileServer
import com.gardenor.core.appprofile.EasyAppProfileManager
import com.gardenor.core.ads.google.dfp.adapters.EasyDfpNativeAdAdapter
import com.gardenor.core.ads.google.dfp.models.EasyDfpNativeArgs
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class PulseCampaignTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /** The first [count] states (a campaign's flow stays open for the ad's clicks). */
    private fun states(count: Int): List<EasyPulseAdState<NativeAd>> {
        val args = EasyDfpNativeArgs.Builder("/pulse").build()
        val result = CoroutineScope(Dispatchers.IO).async {
            EasyPulseManager.get(context).getPulseNativeAd<NativeAd>(args).take(count).toList()
        }
        repeat(500) {
            if (result.isCompleted) return result.getCompleted()
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        throw AssertionError("no end of the pulse states")
    }

    @Test
    fun freshCampaignIsAskedForUntilDismissed() {
        // The app's setting sends the profile to this port; its profile holds campaign "home-pulse".
        val server = AppProfileServer.start(18091)
        // A new process starts without them; Robolectric keeps those that an earlier test's application made.
        ReflectionHelpers.setStaticField(EasyAppProfileManager::class.java, "INSTANCE", null)
        ReflectionHelpers.setStaticField(EasyPulseManager::class.java, "instance", null)
        try {
            // A fresh campaign asks the native adapter, which finds no fill.
            assertEquals(listOf(EasyPulseAdState.Loading, EasyPulseAdState.NoAd), states(2))

            val shown = EasyPulseAdState.Ad<NativeAd>(context, "home-pulse", EasyDfpNativeAdAdapter(context), null)
            CoroutineScope(Dispatchers.IO).async { shown.onClosed() }.let { while (!it.isCompleted) Thread.sleep(10) }

            // Once dismissed, the campaign is not asked for again.
            assertEquals(listOf<EasyPulseAdState<NativeAd>>(EasyPulseAdState.NoAd), states(2))
        } finally {
            server.stop()
        }
    }
}
