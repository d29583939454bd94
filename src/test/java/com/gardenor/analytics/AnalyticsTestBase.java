/*
 * Before each test, a new log server is made and the analytics is initialised in debug mode with
 * that server's url as its debug host; after each test, the server is closed.
 */
package com.gardenor.analytics;

import static org.junit.Assert.assertNotNull;

import android.content.Context;
import androidx.test.core.app.ApplicationProvider;
import com.gardenor.analytics.logging.AnalyticsLogServer;
import com.gardenor.analytics.logging.Hit;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.Pair;
import kotlinx.serialization.json.Json;
import org.junit.After;
import org.junit.Before;

/** Starts the analytics in debug mode, forwarding to a local log server. */
public abstract class AnalyticsTestBase {
    protected final Context context = ApplicationProvider.getApplicationContext();
    protected AnalyticsLogServer server;

    @Before
    public void startAnalytics() throws Exception {
        server = new AnalyticsLogServer(0);
        TagManager.init(context, true);
        TagManager.setDebugServerHost(server.url());
    }

    @After
    public void stopServer() {
        server.close();
    }

    protected Hit nextHit() throws InterruptedException {
        String json = server.nextHit(5000);
        // A null from the server means no hit came within the wait, which fails the test.
        assertNotNull("no hit reached the log server", json);
        return Json.Default.decodeFromString(Hit.Companion.serializer(), json);
    }

    /**
     * LinkedHashMap keeps the pairs' order; a repeated key keeps its first place but takes the
     * last value.
     */
    protected static Map<String, String> map(List<Pair<String, String>> pairs) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Pair<String, String> pair : pairs) map.put(pair.getFirst(), pair.getSecond());
        return map;
    }
}
