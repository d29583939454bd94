/*
 * Checks the Ad Manager interstitial loader and adapter. The loader skips its request while
 * disabled or still inside the capping window since the last interstitial. The adapter reports no
 * interstitial both without args and when the request finds no fill. load() runs the suspending
 * load on an Unconfined coroutine and turns its outcome into null or the thrown error.
 */
package com.gardenor.core.ads

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.gardenor.core.ads.google.dfp.adapters.EasyDfpInterstitialAdapter
import com.gardenor.core.ads.google.dfp.loaders.EasyDfpInterstitialLoader
import com.gardenor.core.ads.google.dfp.models.EasyDfpInterstitialArgs
import com.gardenor.core.ads.google.exceptions.EasyGoogleException
import com.gardenor.core.ads.interstitial.interfaces.EasyInterstitialListener
import com.gardenor.core.ads.interstitial.managers.EasyInterstitialManager
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InterstitialAdsTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun args() = EasyDfpInterstitialArgs("/inter", AdManagerAdRequest.Builder())

    /**
     * Up to 300 rounds of idling the main looper with 10 ms sleeps, about three seconds, returning
     * as soon as done holds.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(300) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** What load() ended with: null when it returned, else what it threw. */
    private fun load(loader: EasyDfpInterstitialLoader): Throwable? {
        val result = CoroutineScope(Dispatchers.Unconfined).async { loader.load() }
        idleUntil { result.isCompleted }
        // Fails here with a clear assertion, because getCompletionExceptionOrNull throws when the
        // deferred has not completed.
        assertTrue(result.isCompleted)
        return result.getCompletionExceptionOrNull()
    }

    @Test
    fun loaderLoadsOnlyWhenEnabledAndPastCapping() {
        // With the last interstitial 45 s ago, a 60 s capping is still inside the window, so load
        // returns without asking; with 30 s it is past the window.
        EasyInterstitialManager.getInstance(context).lastInterTimestamp = System.currentTimeMillis() - 45_000
        val loader = EasyDfpInterstitialLoader(context, args())

        loader.capping = 60_000
        assertNull(load(loader))

        loader.capping = 30_000
        // Past capping now, so only the disabled flag keeps load from asking.
        loader.enabled = false
        assertNull(load(loader))

        // Asked for real: the stand-in answers no fill.
        loader.enabled = true
        // No fill surfaces as an EasyGoogleException thrown by load, not as a null return.
        assertTrue((load(loader) as EasyGoogleException).isNoFill)
    }

    @Test
    fun splashAdapterReportsNoInterstitialWithoutArgsOrFill() {
        val calls = mutableListOf<String>()
        val listener = object : EasyInterstitialListener {
            override fun onInterstitialLoaded() { calls += "loaded" }
            override fun onInterstitialFailed(e: Exception) { calls += "failed" }
            override fun onInterstitialClicked() { calls += "clicked" }
            override fun onInterstitialDismissed(interstitialResultStatus: Int) { calls += "dismissed" }
            override fun onNoInterstitialToLoad() { calls += "none" }
            override fun onAppEventReceived(name: String, info: String) { calls += "event" }
        }

        // With null args the listener gets onNoInterstitialToLoad at once, with no looper idling.
        EasyDfpInterstitialAdapter(context, null).loadInterstitial(context, listener)
        assertEquals(listOf("none"), calls)

        calls.clear()
        EasyDfpInterstitialAdapter(context, args()).loadInterstitial(context, listener)
        idleUntil { calls.isNotEmpty() }
        assertEquals(listOf("none"), calls)
    }
}
