/*
 * Exercises banner loading in the Ad Manager container and in the mediation container, which walks
 * a list of networks, and checks how a direct banner's width is fitted. Loads finish off the main
 * thread, so each test spins the Robolectric main looper through idleUntil until its flow or
 * listener has produced something. Recorder turns each callback into a short string, so a whole
 * callback sequence can be compared with one list.
 */
package com.gardenor.core.ads

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.gardenor.core.ads.google.EmptyAdListener
import com.gardenor.core.ads.google.R
import com.gardenor.core.ads.google.admob.models.EasyAdMobArgs
import com.gardenor.core.ads.google.dfp.adapters.EasyDfpBannerAdapter
import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs
import com.gardenor.core.ads.google.views.EasyDfpBannerContainer
import com.gardenor.core.ads.interfaces.EasyBannerAdapter
import com.gardenor.core.ads.interfaces.EasyBannerListener
import com.gardenor.core.ads.mediation.models.EasyMediationArgs
import com.gardenor.core.ads.mediation.views.EasyMediationBannerContainer
import com.gardenor.core.ads.util.BannerEvent
import com.gardenor.core.ads.util.loadBanners
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BannerAdsTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Builds Ad Manager banner args with a fixed unit path and a fresh request builder; it works
     * with no sizes, as the mediation test uses it.
     */
    private fun dfpArgs(vararg sizes: AdSize) = EasyDfpBannerArgs(context, "/dfp", AdManagerAdRequest.Builder(), *sizes)

    /** Runs the main looper until [done], while the request is completed off the main thread. */
    private fun idleUntil(done: () -> Boolean) {
        // At most 300 rounds of about 10 ms, so a condition that never holds ends after roughly
        // three seconds; idleUntil { false } uses this bound as a fixed wait.
        repeat(300) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private class Recorder : EasyBannerListener {
        val events = mutableListOf<String>()
        override fun onBannerLoaded(bannerView: View) { events += "loaded" }
        /**
         * Records the view's id, or null when no view is passed, which the mediation test expects
         * at the end of the waterfall.
         */
        override fun onNoBannerToLoad(bannerView: View?) { events += "none:${bannerView?.id}" }
        override fun onBannerError(bannerView: View, error: Throwable?) { events += "error:${error?.message}" }
        override fun onBannerClicked(bannerView: View) { events += "click" }
        override fun onBannerEvent(bannerView: View, name: String, info: String) { events += "event" }
    }

    @Test
    fun dfpBannerWithoutFillIsClosedAndReportsNoBanner() {
        val container = EasyDfpBannerContainer(context)
        val events = mutableListOf<BannerEvent>()
        // Unconfined runs collection on this thread up to its first suspension, so the flow is
        // already collecting when the looper is idled.
        val job = CoroutineScope(Dispatchers.Unconfined).launch {
            container.loadBanners(dfpArgs(AdSize(320, 50))).collect { events += it }
        }
        idleUntil { events.isNotEmpty() }
        job.cancel()

        assertEquals(listOf<BannerEvent>(BannerEvent.NoBanner), events)
        val banner = container.findViewById<AdManagerAdView>(R.id.easy_dfp_banner)!!
        assertEquals(View.GONE, banner.visibility)
        assertSame(EmptyAdListener, banner.adListener)
    }

    @Test
    fun mediationFallsThroughOnNoFillButNotOnError() {
        val inflater = LayoutInflater.from(context)
        // AdMob args come first and Ad Manager args without sizes come second, so the waterfall
        // tries AdMob, then Ad Manager.
        val mediationArgs = EasyMediationArgs(listOf(EasyAdMobArgs("admob"), dfpArgs()))

        // AdMob answers no fill, then GAM does, then no network is left.
        val container = EasyMediationBannerContainer.create(inflater)
        val recorder = Recorder()
        container.loadBanners(recorder, mediationArgs)
        idleUntil { recorder.events.isNotEmpty() }
        // A single none callback with a null view is expected for the whole waterfall, not one for
        // each network.
        assertEquals(listOf("none:null"), recorder.events)
        assertSame(EmptyAdListener, container.findViewById<AdView>(R.id.easy_admob_banner)!!.adListener)
        assertSame(EmptyAdListener, container.findViewById<AdManagerAdView>(R.id.easy_dfp_banner)!!.adListener)

        // An error on the first network ends the waterfall: GAM is never asked.
        val failing = object : EasyBannerAdapter<AdView, EasyAdMobArgs>(AdView::class.java, EasyAdMobArgs::class.java) {
            override fun loadBanner(bannerView: AdView, adArgs: EasyAdMobArgs, listener: EasyBannerListener?) {
                listener?.onBannerError(bannerView, IllegalStateException("boom"))
            }
        }
        val stopping = EasyMediationBannerContainer.create(inflater)
        // The failing adapter takes AdMob's place and the Ad Manager adapter stays second, so an
        // Ad Manager view that was never asked shows that the waterfall stopped.
        stopping.setAvailableAdapters(listOf(failing, EasyDfpBannerAdapter))
        val stopped = Recorder()
        stopping.loadBanners(stopped, mediationArgs)
        // Waits the full bound, so a late fall-through to Ad Manager would have time to show up.
        idleUntil { false }
        assertEquals(listOf("error:boom"), stopped.events)
        // A null listener shows that no load was started on this view, unlike the EmptyAdListener
        // that a no fill leaves behind.
        assertNull(stopping.findViewById<AdManagerAdView>(R.id.easy_dfp_banner)!!.adListener)
    }

    @Test
    fun directBannerShrinksToTheViewWidthKeepingItsRatio() {
        val density = context.resources.displayMetrics.density
        val args = dfpArgs(AdSize(320, 50))

        val narrow = AdManagerAdView(context).apply {
            adSizes = arrayOf(AdSize(320, 50))
            layout(0, 0, (300 * density).toInt(), 50)
        }
        // adaptDirectBannerWidth is an extension declared inside the adapter object, so it needs
        // that object as receiver through with.
        with(EasyDfpBannerAdapter) { narrow.adaptDirectBannerWidth(args) }
        // 300 / (320 / 50) = 46.8, cut to 46
        assertEquals(listOf(AdSize(300, 46), AdSize(320, 50)), narrow.adSizes.toList())

        val wide = AdManagerAdView(context).apply {
            adSizes = arrayOf(AdSize(320, 50))
            layout(0, 0, (400 * density).toInt(), 50)
        }
        with(EasyDfpBannerAdapter) { wide.adaptDirectBannerWidth(args) }
        // At 400 dp the 320 dp size already fits, so no narrower size is added.
        assertEquals(listOf(AdSize(320, 50)), wide.adSizes.toList())
    }
}
