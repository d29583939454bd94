/*
 * Tests three web view screens, each opened through its openMe helper from a plain host activity
 * and built from the intent recorded on the application's shadow. The plain screen loads its URL
 * under the given title with JavaScript on, and loads it again after recreation. The social screen
 * loads the post's url. The video screen wraps its embed URL in an iframe page passed to
 * loadDataWithBaseURL.
 */
package com.gardenor.puresocle.activities.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import com.gardenor.analytics.TagManager;
import com.gardenor.puresocle.R;
import com.gardenor.puresoclesdk.model.object.SocialNews;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewActivityTest {

    @Before
    public void setUpTagging() {
        // The tests run with a plain Application, so the tag manager is initialized here with a
        // tracker id before any screen starts.
        TagManager.init(ApplicationProvider.getApplicationContext());
        TagManager.INSTANCE.addGATrackerId("UA-TEST");
    }

    private Intent startedIntent() {
        // Returns and consumes the latest recorded start. Each test calls it once, right after
        // openMe.
        return shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
    }

    @Test
    public void opensTheUrlUnderItsTitle() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WebViewActivity.openMe(host, "Mentions", Uri.parse("http://www.app-site.example/mobile/device/v2/android/cgu"));

        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, startedIntent()).setup().get();

        WebView webView = activity.findViewById(R.id.webview);
        // Robolectric's web view shadow records the last URL passed to loadUrl.
        assertEquals("http://www.app-site.example/mobile/device/v2/android/cgu", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Mentions", activity.getTitle().toString());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void socialPostOpensItsNetworkPage() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The post is built from JSON with only an id, a type and a url.
        SocialNews post = new Gson().fromJson("{\"id\":702,\"type\":\"instagram\",\"url\":\"https://www.instagram.com/p/demo702/\"}", SocialNews.class);
        SocialWebViewActivity.openMe(host, post, "Social_view", "Cinéma");

        Intent intent = startedIntent();
        // openMe targets the social screen explicitly.
        assertEquals(SocialWebViewActivity.class.getName(), intent.getComponent().getClassName());
        SocialWebViewActivity activity = Robolectric.buildActivity(SocialWebViewActivity.class, intent).setup().get();

        assertEquals("https://www.instagram.com/p/demo702/", shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        // The title comes from the last openMe argument.
        assertEquals("Cinéma", activity.getTitle().toString());
    }

    @Test
    public void videoEmbedPlaysInAnIframe() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VideoWebViewActivity.openMe(host, Uri.parse("https://www.dailymotion.com/embed/video/x7demo"));

        VideoWebViewActivity activity = Robolectric.buildActivity(VideoWebViewActivity.class, startedIntent()).setup().get();

        // Reads the HTML given to loadDataWithBaseURL. The embed URL must appear unchanged as the
        // iframe's src.
        String page = shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<iframe webkit-playsinline  scrolling=\"no\" src=\"https://www.dailymotion.com/embed/video/x7demo\""));
    }

    @Test
    public void aRecreatedScreenWhoseWebViewSavedNoPageLoadsTheUrlAgain() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WebViewActivity.openMe(host, "Mentions", Uri.parse("http://www.app-site.example/mobile/device/v2/android/cgu"));

        // No page has finished loading, so the web view has no history to save.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, startedIntent()).setup().recreate().get();

        WebView webView = activity.findViewById(R.id.webview);
        // Loading the same URL again shows the screen fell back to its intent when no page was
        // restored.
        assertEquals("http://www.app-site.example/mobile/device/v2/android/cgu", shadowOf(webView).getLastLoadedUrl());
    }
}
