/*
 * Builds a BannerDelegate around a parent view and checks four things. The banner container is put
 * in front of the existing content. The ad request gets an app_version custom targeting entry. A
 * load that returns no ad leaves the banner view gone. A click on the banner sends an analytics
 * event, which nextHit from AnalyticsTestBase reads back.
 */
package com.gardenor.puresocle.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.gardenor.analytics.AnalyticsTestBase;
import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.logging.Message;
import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.views.ads.DFPBannerContainer;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import java.util.List;

import kotlin.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerDelegateTest extends AnalyticsTestBase {

    @Test
    public void bannerGoesFirstInItsParentLoadsWithoutFillAndTagsItsClicks() throws Exception {
        // A tracker id is registered first so that the click below produces a hit to read.
        TagManager.INSTANCE.addGATrackerId("UA-1");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        View content = new View(activity);
        parent.addView(content);
        // An ad unit path and a 320 × 50 size. The request builder is shared with the delegate.
        EasyDfpBannerArgs args = new EasyDfpBannerArgs(activity, "/banner", new AdManagerAdRequest.Builder(), new AdSize(320, 50));

        BannerDelegate delegate = new BannerDelegate(parent, args, "Article");
        assertTrue(parent.getChildAt(0) instanceof DFPBannerContainer);
        // The existing content is pushed to index 1 behind the banner container.
        assertEquals(content, parent.getChildAt(1));
        // The delegate has already added the app version to the shared builder's targeting when it
        // was constructed.
        assertEquals("android_3.2.2", args.getAdRequestBuilder().build().getCustomTargeting().getString("app_version"));

        delegate.loadBanner();
        // The ad load completes asynchronously. The loop drains the main looper up to 100 times
        // with 10 ms sleeps, about one second in all, so callbacks posted back have run before the
        // visibility check.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // With no ad returned, the banner view inside the container ends up GONE.
        assertEquals(View.GONE, parent.getChildAt(0).findViewById(R.id.easy_dfp_banner).getVisibility());

        delegate.onBannerClicked(parent.getChildAt(0));
        Message message = nextHit().getMessage();
        assertEquals("CRM", message.getEventCategory());
        assertEquals("Clic_Pub", message.getEventAction());
        assertEquals("Clic_Pub", message.getEventLabel());
        // One custom dimension is sent: key "53" with the screen name that was given to the
        // constructor.
        assertEquals(List.of(new Pair<>("53", "Article")), message.getDimensions());
    }
}
