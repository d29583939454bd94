/*
 * Builds a banner container from a real activity and an attribute set, then checks two things. The
 * margin attributes should end up on the layout params of the inner banner view, which starts
 * hidden. Loading with an empty argument array should report "no banner" through the listener,
 * passing that same view, and leave it hidden. Robolectric supplies the set-up activity so the
 * container can inflate its layout and resolve its theme.
 */
package com.gardenor.puresocle.views.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.gardenor.core.ads.interfaces.EasyBannerArgs;
import com.gardenor.core.ads.interfaces.EasyBannerListener;
import com.gardenor.puresocle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DFPBannerContainerTest {

    @Test
    public void bannerTakesTheLayoutMarginsAndWithoutDfpArgsReportsNoBanner() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Only top and left margins are given, so the bottom margin is expected to stay at its
        // default of zero. Pixel units keep the numbers unchanged by screen density: "10px" must
        // read back as exactly 10.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.bannerMarginTop, "10px")
                .addAttribute(R.attr.bannerMarginLeft, "4px")
                .build();
        DFPBannerContainer container = new DFPBannerContainer(activity, attrs);
        View banner = container.findViewById(R.id.easy_dfp_banner);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) banner.getLayoutParams();
        assertEquals(10, params.topMargin);
        assertEquals(4, params.leftMargin);
        assertEquals(0, params.bottomMargin);
        assertEquals(View.GONE, banner.getVisibility());

        // A one-slot array lets the anonymous listener hand a value back to the test, because a
        // local variable captured by an inner class must be effectively final.
        View[] noBanner = new View[1];
        // Only onNoBannerToLoad records anything, so if any other callback fires instead,
        // noBanner[0] stays null and assertSame fails. The assertion comes straight after the
        // call, so the callback is expected before loadBanners returns.
        container.loadBanners(new EasyBannerListener() {
            @Override public void onBannerLoaded(View bannerView) { }
            @Override public void onNoBannerToLoad(View bannerView) { noBanner[0] = bannerView; }
            @Override public void onBannerError(View bannerView, Throwable error) { }
            @Override public void onBannerClicked(View bannerView) { }
            @Override public void onBannerEvent(View bannerView, String name, String info) { }
        }, new EasyBannerArgs[0]);

        assertSame(banner, noBanner[0]);
        assertEquals(View.GONE, banner.getVisibility());
    }
}
