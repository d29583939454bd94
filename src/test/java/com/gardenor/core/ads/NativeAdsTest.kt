/*
 * Checks that native ad loads with no fill end in a single onNoNativeToLoad, both for the Ad
 * Manager adapter alone and for the mediation adapter walking several args. Recorder turns each
 * listener callback into a string so the sequence can be compared as a list. idleUntil spins the
 * main looper while the loads finish.
 */
package com.gardenor.core.ads

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.gardenor.core.ads.easy.nativead.EasyNativeAdListener
import com.gardenor.core.ads.google.admob.models.EasyAdMobNativeArgs
import com.gardenor.core.ads.google.dfp.adapters.EasyDfpNativeAdAdapter
import com.gardenor.core.ads.google.dfp.models.EasyDfpNativeArgs
import com.gardenor.core.ads.mediation.adapters.EasyMediationNativeAdAdapter
import com.gardenor.core.ads.mediation.models.EasyMediationArgs
import com.google.android.gms.ads.nativead.NativeAd
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.gardenor.core.ads.easy.nativead.EasyNativeAdClickListener

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NativeAdsTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    private class Recorder<T> : EasyNativeAdListener<T> {
        val events = mutableListOf<String>()
        override fun onNativeAdLoaded(ad: T) { events += "loaded" }
        override fun onBannerAdLoaded(bannerAd: View) { events += "banner" }
        override fun onNativeAdFailed(adType: String, e: Exception?) { events += "failed" }
        override fun onNoNativeToLoad() { events += "none" }
    }

    /**
     * Up to 300 rounds with 10 ms sleeps; idleUntil { false } simply waits that full bound.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(300) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun nativeAdWithoutFillEndsInNoNativeToLoadNotInFailure() {
        val dfp = Recorder<NativeAd>()
        // Args built with only a unit path; the request is expected to report none, not failed.
        EasyDfpNativeAdAdapter(context).loadNativeAd(EasyDfpNativeArgs.Builder("/native").build(), dfp)
        idleUntil { dfp.events.isNotEmpty() }
        assertEquals(listOf("none"), dfp.events)

        // Mediation tries each args in turn (AdMob, then GAM) and ends once, when none filled.
        val mediation = Recorder<Any>()
        val args = EasyMediationArgs(nativeArgs = listOf(EasyAdMobNativeArgs("admob"), EasyDfpNativeArgs.Builder("/native").build()))
        EasyMediationNativeAdAdapter(context).loadNativeAd(args, mediation)
        idleUntil { mediation.events.isNotEmpty() }
        // The extra full wait lets any late second callback arrive, so a duplicate none would fail
        // the check below.
        idleUntil { false }
        assertEquals(listOf("none"), mediation.events)
    }

    @Test
    fun oneClickListenerServesTwoPendingRequests() {
        val click = object : EasyNativeAdClickListener {
            override fun onClicked() {}
            override fun onClosed() {}
        }
        // Two GAM args, so each request also asks GAM a second time with the same click listener.
        val args = EasyMediationArgs(nativeArgs = listOf(EasyDfpNativeArgs.Builder("/native-1").build(), EasyDfpNativeArgs.Builder("/native-2").build()))
        // One adapter instance takes both requests before either finishes, so both are pending at
        // the same time.
        val adapter = EasyMediationNativeAdAdapter(context)
        val first = Recorder<Any>()
        val second = Recorder<Any>()
        adapter.loadNativeAd(args, first, click)
        adapter.loadNativeAd(args, second, click)
        idleUntil { first.events.isNotEmpty() && second.events.isNotEmpty() }
        // Waits the full bound after both requests have ended, so a callback crossed between them
        // or repeated would show up in the lists.
        idleUntil { false }
        assertEquals(listOf("none"), first.events)
        assertEquals(listOf("none"), second.events)
    }
}
