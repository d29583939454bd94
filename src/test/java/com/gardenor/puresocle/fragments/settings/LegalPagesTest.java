/*
 * Checks that the CGU, privacy policy and ad-id policy fragments each load a fixed URL into their
 * R.id.webview. The URL is read back through Robolectric's WebView shadow. TagManager is
 * initialised with a tracker id before each test, so analytics is set up when the pages are shown.
 */
package com.gardenor.puresocle.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.gardenor.analytics.TagManager;
import com.gardenor.puresocle.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LegalPagesTest {

    @Before
    public void setUpTagging() {
        TagManager.init(ApplicationProvider.getApplicationContext());
        TagManager.INSTANCE.addGATrackerId("UA-TEST");
    }

    private String loadedUrl(Fragment page) {
        // Each call builds a new activity, so the three pages are checked one at a time and never
        // share a host.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // requireView works because commitNow already ran view creation. getLastLoadedUrl returns
        // the last URL the page passed to the WebView.
        return shadowOf((WebView) page.requireView().findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void legalPrivacyAndAdIdPagesLoadTheirUrls() {
        assertEquals("http://www.app-site.example/mobile/device/v2/android/cgu", loadedUrl(CGUFragment.getInstance()));
        assertEquals("http://www.app-site.example/mobile/device/v2/android/privacy-policy", loadedUrl(PrivacyPolicyFragment.getInstance()));
        assertEquals("http://www.app-site.example/mobile/device/v2/android/adid-policy", loadedUrl(AdIdPolicyFragment.getInstance()));
    }
}
