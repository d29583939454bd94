/*
 * Robolectric tests check the application's start-up hooks: push openings, the in-app message
 * listener, and what happens when the app goes to the background. The push and message tests use
 * staticField to read private static fields of the Batch SDK by reflection. That is how they reach
 * the interceptor and the listener that the application registered. The background test seeds the
 * app's singletons, fires the background callback, and then reads each value back from saved
 * state.
 */
package com.gardenor.puresocle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.TaskStackBuilder;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;
import androidx.test.core.app.ApplicationProvider;

import com.batch.android.Batch;
import com.batch.android.BatchDeeplinkInterceptor;
import com.batch.android.BatchInAppMessage;
import com.gardenor.puresocle.activities.splash.SplashActivity;
import com.gardenor.puresocle.crm.CRMManager;
import com.gardenor.puresocle.data.article.CacheArticlesRead;
import com.gardenor.puresocle.data.config.ConfigManager;
import com.gardenor.puresocle.data.edito.EditoManager;
import com.gardenor.puresocle.utils.InAppReviewManagerKt;
import com.gardenor.puresoclesdk.model.object.Tag;
import com.gardenor.puresoclesdk.model.object.config.Config;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;

@RunWith(RobolectricTestRunner.class)
public class PureSocleApplicationTest {

    /**
     * Cast to the app's own class, which Robolectric creates from the manifest for each test.
     */
    private final PureSocleApplication app = ApplicationProvider.getApplicationContext();

    /**
     * Reads a private static field: setAccessible lifts the access check, and get(null) works
     * because the field belongs to the class; an unknown name throws NoSuchFieldException.
     */
    private static Object staticField(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    @Test
    public void anOpenedPushOpensTheSplashAsANotificationOpen() throws Exception {
        Bundle payload = new Bundle();
        payload.putString("deeplink", "purebreak://article/1001");
        // A main intent carrying a push payload bundle under the Batch key; merely starting a
        // plain activity with it must redirect to the splash.
        Intent pushed = new Intent(Intent.ACTION_MAIN).putExtra("batchPushPayload", payload);
        Activity opened = Robolectric.buildActivity(Activity.class, pushed).setup().get();

        // The redirect is the next activity that the plain activity started; its action, data,
        // open type and flags are all checked.
        Intent splash = shadowOf(opened).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, splash.getAction());
        assertEquals(Uri.parse("purebreak://article/1001"), splash.getData());
        assertEquals("open_from_notif", splash.getStringExtra("extra_open_type"));
        // Only the NEW_TASK bit is required, so other flags may also be set.
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The deeplink interceptor installed on Batch builds the task stack for a deeplink; its
        // last intent is the one shown on top.
        BatchDeeplinkInterceptor interceptor = (BatchDeeplinkInterceptor) staticField(Batch.Actions.class, "interceptor");
        TaskStackBuilder stack = interceptor.getTaskStackBuilder(app, "purebreak://people/102");
        Intent[] intents = stack.getIntents();
        Intent last = intents[intents.length - 1];
        assertEquals(SplashActivity.class.getName(), last.getComponent().getClassName());
        assertEquals("open_from_notif", last.getStringExtra("extra_open_type"));
        assertEquals(Uri.parse("purebreak://people/102"), last.getData());
    }

    @Test
    public void aRatingInAppMessageAsksForAReview() throws Exception {
        Batch.Messaging.LifecycleListener2 listener =
                (Batch.Messaging.LifecycleListener2) staticField(Batch.Messaging.class, "lifecycleListener");
        Constructor<BatchInAppMessage> message = BatchInAppMessage.class.getDeclaredConstructor(JSONObject.class);
        message.setAccessible(true);
        // Messages are built through the private JSONObject constructor; the listener returns
        // false for a payload without a rating key and true for one with it.
        assertFalse(listener.onBatchInAppMessageReady(message.newInstance(new JSONObject("{\"promo\": 1}"))));
        assertTrue(listener.onBatchInAppMessageReady(message.newInstance(new JSONObject("{\"rating\": 1}"))));

        // The flag is written to DataStore asynchronously, so it is polled: up to 50 reads 100 ms
        // apart, about five seconds, stopping once the key exists.
        Preferences.Key<Boolean> needsReview = PreferencesKeys.booleanKey("needsReview");
        Boolean asked = null;
        for (int i = 0; i < 50 && asked == null; i++) {
            Thread.sleep(100);
            // runBlocking bridges from Java to coroutines: FlowKt.first receives the continuation
            // and returns the first snapshot of the preferences.
            Preferences prefs = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, cont) -> FlowKt.first(InAppReviewManagerKt.getPrefs(app).getData(), cont));
            asked = prefs.get(needsReview);
        }
        assertEquals(Boolean.TRUE, asked);
    }

    @Test
    public void goingToTheBackgroundSavesTheCachesAndCountsTheSession() {
        CacheArticlesRead.getInstance().addArticle(4242);
        // Needs at least one top tag; its counter is read before the increment, so the saved value
        // can be compared with counter + 1.
        Tag top = EditoManager.getInstance().getTopTags().get(0);
        int counter = top.getCounter();
        EditoManager.getInstance().incrementOrAddTag(top);
        // A config with a skin background, parsed by Gson, that must survive a save and a reload.
        ConfigManager.getInstance().updateConfig(new Gson().fromJson("{\"skin\": {\"background\": \"#123456\"}}", Config.class));
        CRMManager.get().setCrmShowHasShowHome(app);
        int sessions = CRMManager.get().getNumberOfSessions(app);

        // The background callback writes all four pieces of state; the assertions below read the
        // restored article cache, reloaded tags, a reloaded config and the session count.
        app.mOnChangeStateActivity.onBecameBackground();

        // A fresh cache instance restores the saved file; get with a default of false returns true
        // only if id 4242 was written.
        assertTrue(new CacheArticlesRead().restore(app, "article_ids_cache.json").get(4242, false));
        int saved = -1;
        for (Tag tag : EditoManager.getInstance().loadEdito().getTopTags(app)) {
            // saved stays -1 unless the saved top tags include the same id.
            if (tag.getId() == top.getId()) saved = tag.getCounter();
        }
        assertEquals(counter + 1, saved);
        // Clearing the in-memory config first makes sure the asserted background comes from
        // loadLastConfig.
        ConfigManager.getInstance().updateConfig(null);
        ConfigManager.getInstance().loadLastConfig();
        assertEquals("#123456", ConfigManager.getInstance().getConfig().getSkin().background);
        // Going to the background counts exactly one more session.
        assertEquals(sessions + 1, CRMManager.get().getNumberOfSessions(app));
    }
}
