/*
 * Checks the Firebase analytics wrapper by the hits it logs: an event's params override default
 * params of the same name, and removing a user property logs a user_profile hit labelled with the
 * property name and null.
 */
package com.gardenor.analytics.firebase;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;
import com.gardenor.analytics.AnalyticsTestBase;
import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.logging.Message;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FAFeatureTest extends AnalyticsTestBase {

    @Test
    public void eventParamsOverrideTheDefaultParameters() throws Exception {
        // Initializing a second default FirebaseApp in one process throws, so one is created only
        // when no earlier test has already made it.
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context, new FirebaseOptions.Builder()
                    .setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build());
        }
        Bundle defaults = new Bundle();
        defaults.putString("app", "news");
        defaults.putString("source", "home");
        TagManager.fa().setDefaultParameters(defaults);

        TagManager.fa().event("share").param("source", "article").param("count", 2).tag();
        Message message = nextHit().getMessage();
        assertEquals("event", message.getType());
        assertEquals("share", message.getEventLabel());
        // The defaults give source=home and the event gives source=article, so article wins; the
        // int 2 is expected as the string "2".
        assertEquals(Map.of("app", "news", "source", "article", "count", "2"), map(message.getAttributes()));

        TagManager.fa().removeUserProperty("plan");
        message = nextHit().getMessage();
        assertEquals("user_profile", message.getType());
        assertEquals("plan:null", message.getEventLabel());
    }
}
