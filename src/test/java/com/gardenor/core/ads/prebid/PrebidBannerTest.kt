/*
 * Checks Prebid in Ad Manager requests. A banner with a Prebid adapter still ends in the
 * container's NoBanner event. Completing an interstitial request hands back the very builder it
 * was given. Both calls suspend, so they run on Unconfined coroutines while idleUntil spins the
 * main looper.
 */
package com.gardenor.core.ads.prebid

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs
import com.gardenor.core.ads.google.dfp.models.EasyDfpInterstitialArgs
import com.gardenor.core.ads.google.views.EasyDfpBannerContainer
import com.gardenor.core.ads.prebid.adapters.EasyPrebidAdapter
import com.gardenor.core.ads.util.BannerEvent
import com.gardenor.core.ads.util.loadBanners
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrebidBannerTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * About three seconds at most: 300 looper idles with 10 ms sleeps, returning as soon as done
     * holds.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(300) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun bannerAsksPrebidThenLoadsWithNoFill() {
        // The chained call's result is what loadBanners receives, so the Prebid adapter travels
        // with the banner args.
        val args = EasyDfpBannerArgs(context, "/dfp", AdManagerAdRequest.Builder(), AdSize(320, 50), AdSize(300, 250))
            .prebidAdapter(EasyPrebidAdapter("banner-config", true))
        val events = mutableListOf<BannerEvent>()
        val job = CoroutineScope(Dispatchers.Unconfined).launch {
            EasyDfpBannerContainer(context).loadBanners(args).collect { events += it }
        }
        idleUntil { events.isNotEmpty() }
        // Cancelled after the first event, so the collecting job does not outlive the test.
        job.cancel()

        assertEquals(listOf<BannerEvent>(BannerEvent.NoBanner), events)
    }

    @Test
    fun interstitialDemandEndsWithTheSameRequest() {
        val builder = AdManagerAdRequest.Builder()
        val args = EasyDfpInterstitialArgs("/inter", builder)
        val result = CoroutineScope(Dispatchers.Unconfined).async {
            EasyPrebidAdapter("inter-config").completeRequest(builder, args)
        }
        idleUntil { result.isCompleted }

        // assertSame checks identity: the same builder object is expected back, not a copy.
        assertSame(builder, result.getCompleted())
    }
}
