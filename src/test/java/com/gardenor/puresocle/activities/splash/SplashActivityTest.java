/*
 * Checks where the splash screen routes each kind of start: a launcher tap, browser deep links,
 * widget rows, and the cold-start timing trace. Each test starts a content server and points the
 * API at it. launch then builds the splash and collects the intents it starts, in start order.
 * Home is recognised by the package-prefixed LAUNCH_HOME action, which resolves to HomeActivity.
 * Deep links and widget rows then start a second screen that carries id and source extras.
 */
package com.gardenor.puresocle.activities.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.gardenor.performance.EasyStartTimingMeasureManager;
import com.gardenor.purebreak.activities.home.HomeActivity;
import com.gardenor.puresocle.activities.article.ArticleActivity;
import com.gardenor.puresocle.data.config.ConfigManager;
import com.gardenor.puresocle.fragments.listings.Listings;
import com.gardenor.puresocle.performance.PerformanceTrace;
import com.google.firebase.perf.metrics.Trace;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import com.gardenor.puresoclesdk.api.classic.Api;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = ContentServer.start();
        // The same base URL is passed for both endpoints, so every request from the splash goes to
        // the local server.
        Api.init(app, server.baseUrl(), server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the splash with the intent, lets it run its course and returns the activities it starts. */
    private List<Intent> launch(Intent intent) throws InterruptedException {
        // At most two starts are expected: home, then possibly the linked screen.
        return launch(intent, 2);
    }

    private List<Intent> launch(Intent intent, int most) throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        List<Intent> started = new ArrayList<>();
        // Stops as soon as most intents are collected, or after 30 rounds of 50 ms of real sleep
        // plus 200 ms of looper time. That is about 1.5 s real and 6 s looper time. Fewer intents
        // may come back, and callers then fail when they index the list.
        for (int i = 0; i < 30 && started.size() < most; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Robolectric hands out the latest start first.
            List<Intent> batch = new ArrayList<>();
            // Inserting each drained intent at index 0 reverses every batch back into start order.
            // For example, home then article are drained as article, home and stored as home,
            // article.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                batch.add(0, next);
            }
            started.addAll(batch);
        }
        return started;
    }

    @Test
    public void theLauncherAppliesTheDeviceConfigAndOpensHomeWithThePushExtras() throws Exception {
        // The skin and tag theme asserted at the end must come from the config applied during this
        // launch.
        ConfigManager.getInstance().updateConfig(null);
        Bundle payload = new Bundle();
        payload.putString("campaign", "welcome");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .putExtra("batchPushPayload", payload);

        List<Intent> started = launch(intent);
        Intent home = started.get(0);
        assertEquals(app.getPackageName() + ".LAUNCH_HOME", home.getAction());
        assertEquals(HomeActivity.class.getName(),
                app.getPackageManager().resolveActivity(home, 0).activityInfo.name);
        assertEquals("welcome", home.getBundleExtra("batchPushPayload").getString("campaign"));
        // A launcher start opens home and nothing else.
        assertEquals(1, started.size());

        assertEquals("#101820", ConfigManager.getInstance().getConfig().getSkin().background);
        // Tag 40's theme colour comes from the same config as the skin.
        assertEquals("#1e3a5f", ConfigManager.getInstance().getThemeForTagId(40).getBackgroundColor());
    }

    @Test
    public void aDeepLinkFromABrowserOpensItsScreenAfterHome() throws Exception {
        List<Intent> started = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("purebreak://article/1001"))
                .putExtra(Intent.EXTRA_REFERRER, Uri.parse("https://www.example.org/")));
        assertEquals(app.getPackageName() + ".LAUNCH_HOME", started.get(0).getAction());
        // For a deep link, home is started with no extras and the target goes in the second
        // intent.
        assertNull(started.get(0).getExtras());
        assertEquals(ArticleActivity.class.getName(), started.get(1).getComponent().getClassName());
        // The id is taken from the link's path. The default of 0 would reveal a missing extra.
        assertEquals(1001L, started.get(1).getLongExtra("id", 0));
        assertEquals("Deeplink", started.get(1).getStringExtra("source"));
    }

    @Test
    public void deepLinksToTheSettingsAndToTheVideosPageOpenThatPageOfHome() throws Exception {
        String[][] links = {{"purebreak://settings", "Paramètres"}, {"purebreak://video_page", "Vidéos"}};
        for (String[] link : links) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link[0])).addCategory(Intent.CATEGORY_BROWSABLE);
            // Only home is expected, so launch stops after one start. setPackage keeps resolution
            // inside this app.
            Intent intent = launch(view.setPackage(app.getPackageName()), 1).get(0);
            // The returned intent names no class, so the class resolved for it is set before
            // HomeActivity is built from it.
            intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
            // Each link must bring up the page whose name appears among the toolbar's texts.
            assertTrue(link[0], Listings.allTexts(home.getEasyToolbar()).toString().contains(link[1]));
        }
    }

    @Test
    public void aWidgetRowOpensItsArticleAfterHome() throws Exception {
        // A widget start carries the article id as a long extra instead of a URI.
        List<Intent> started = launch(new Intent(Intent.ACTION_VIEW).putExtra("WIDGET_ITEM", 1002L));
        assertEquals(app.getPackageName() + ".LAUNCH_HOME", started.get(0).getAction());
        assertEquals(ArticleActivity.class.getName(), started.get(1).getComponent().getClassName());
        assertEquals(1002L, started.get(1).getLongExtra("id", 0));
        assertEquals("Widget", started.get(1).getStringExtra("source"));
    }

    @Test
    public void aColdStartFromTheLauncherTracesTheStartFromTheSplashUntilHomeHasLoaded() throws Exception {
        // A new process has reported no start yet; Robolectric keeps the statics of earlier tests.
        ReflectionHelpers.<AtomicBoolean>getStaticField(EasyStartTimingMeasureManager.class, "hasLoggedStartTime").set(false);
        // Drops any trace left by an earlier test, so the trace read after launch belongs to this
        // start.
        PerformanceTrace.APP_START.cancelTrace();
        Intent home = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 1).get(0);
        Trace trace = PerformanceTrace.APP_START.getTrace();
        assertNotNull(trace);

        Robolectric.buildActivity(HomeActivity.class, home).setup();
        // Waits up to 100 rounds of 50 ms until APP_START no longer holds a trace. The reference
        // taken before the wait is kept so the finished trace can still be inspected.
        for (int i = 0; i < 100 && PerformanceTrace.APP_START.getTrace() != null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(trace.toString(), trace.toString().contains("Full_Start_Time"));
    }
}
