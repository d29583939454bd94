/*
 * Checks the ad request settings that a slideshow ad slide builds, and how the slide reports a
 * failed load. Sticky and non-sticky requests differ in the position value of the custom
 * targeting. The sticky request also carries three ad sizes and a prebid adapter. In the test
 * environment no ad is served, and loadAds is expected to end with a single error callback to the
 * interstitial listener.
 */
package com.gardenor.puresocle.views.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs;
import com.gardenor.slideshow.interfaces.InterstitialAdListener;
import com.google.android.gms.ads.AdSize;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediationInterSlideshowTest {

    @Test
    public void adSlideAsksStickyOrMulticallAndReportsNoFillAsError() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // The default Firebase app is initialised before the slide is constructed, so Firebase
        // lookups made while building or loading the slide find it.
        FirebaseApp.initializeApp(context);
        MediationInterSlideshow slide = new MediationInterSlideshow(context);

        EasyDfpBannerArgs sticky = slide.getBannerArgs(true);
        // The position is read back from the custom targeting bundle of a request actually built
        // from the args, and lists two comma-separated slot names.
        assertEquals("diapo_sticky,diapo_multicall_banner",
                sticky.getAdRequestBuilder().build().getCustomTargeting().getString("position"));
        assertEquals(List.of(new AdSize(320, 50), new AdSize(320, 100), AdSize.MEDIUM_RECTANGLE), sticky.getAdSizes());
        assertNotNull(sticky.getPrebidAdapter());
        assertEquals("diapo_multicall_rectangle,diapo_multicall_banner",
                slide.getBannerArgs(false).getAdRequestBuilder().build().getCustomTargeting().getString("position"));

        List<String> answers = new ArrayList<>();
        slide.setInterstitialAdListener(new InterstitialAdListener() {
            @Override public void onAdFetched() { answers.add("fetched"); }
            @Override public void onAdError() { answers.add("error"); }
        });
        slide.loadAds(false);
        // Polls up to 300 rounds, each draining the main looper and then sleeping 10 ms, about 3
        // seconds in all. It stops as soon as any callback has been recorded.
        for (int i = 0; i < 300 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The list must hold only "error". A "fetched" answer recorded first, or no answer within
        // the polling window, fails here.
        assertEquals(List.of("error"), answers);
    }
}
