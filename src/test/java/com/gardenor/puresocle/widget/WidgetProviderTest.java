/*
 * Covers the home-screen widget in three steps. A remote views factory loads its rows from a local
 * content server. The provider's launch action opens an article through the splash activity. A
 * silent push asks the system to pin the widget. The factory gets a wrapped context whose
 * widget_api_base_url string names the test server. The pin test resets a static singleton by
 * reflection before sending the pushes.
 */
package com.gardenor.puresocle.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.gardenor.core.state.EasyApplicationStateManager;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.splash.SplashActivity;
import com.gardenor.puresocle.utils.SilentPush;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    /** The app whose widget_api_base_url setting names the given server. */
    private Context pointedAt(String url) {
        // Only getString is overridden, and only for that one id; every other lookup falls through
        // to the app's resources. The wrapper returns itself from getApplicationContext, so code
        // that switches to the application context still sees the overridden string.
        Resources base = app.getResources();
        // Built from the base assets, metrics and configuration so every other resource resolves
        // exactly as the app's own.
        Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.widget_api_base_url ? url : super.getString(id);
            }
        };
        return new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    @Test
    public void theRowsComeFromTheServerAndARowTapOpensItsArticleThroughTheSplash() throws Exception {
        ContentServer server = ContentServer.start();
        ListWidgetService.RemoteViewsFactory rows = new ListWidgetService.RemoteViewsFactory(pointedAt(server.baseUrl()));
        try {
            rows.onCreate();
            // onCreate alone loads nothing: the row count stays at zero until onDataSetChanged
            // runs.
            assertEquals(0, rows.getCount());
            rows.onDataSetChanged();
        } finally {
            // The server is stopped in finally even if loading throws. The checks that follow read
            // only rows that were already loaded.
            server.stop();
        }
        assertTrue(rows.getCount() > 1);
        // RemoteViews.apply inflates the first row into a real view so its title text can be read;
        // the title is that of article 1001.
        TextView title = rows.getViewAt(0).apply(app, new FrameLayout(app)).findViewById(R.id.widget_title);
        assertEquals("Léa Martin annonce une grande tournée pour l'automne", title.getText().toString());

        // The launch intent carries article id 1001 as a long, and the provider is expected to
        // start the splash activity with the same extra.
        new WidgetProvider().onReceive(app, new Intent(WidgetProvider.LAUNCH_ACTION).putExtra(WidgetProvider.WIDGET_ITEM, 1001L));
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The default of -1 would come back if the extra were missing or stored under another
        // type.
        assertEquals(1001L, splash.getLongExtra(WidgetProvider.WIDGET_ITEM, -1));
    }

    @Test
    public void aSilentPushAsksToPinTheWidgetWhileTheAppIsOpen() throws Exception {
        // The state manager is a process singleton bound to the first Application; this test has a new one.
        Field instance = EasyApplicationStateManager.class.getDeclaredField("instance");
        // Setting the static field instance to null makes the next lookup build a new manager
        // bound to this test's Application.
        instance.setAccessible(true);
        instance.set(null, null);
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // The shadow is told that pin requests are supported; the assertions below count the
        // widget ids that the pin request adds.
        shadowOf(widgets).setRequestPinAppWidgetSupported(true);
        ComponentName provider = new ComponentName(app, WidgetProvider.class);

        // An unrelated action must not pin anything, so the provider still has no widget ids.
        SilentPush.silentPushAction(app, "other_action");
        assertEquals(0, widgets.getAppWidgetIds(provider).length);
        SilentPush.silentPushAction(app, SilentPush.Action.POPUP_WIDGET_NEWS);
        // The widget action results in exactly one widget id for the provider.
        assertEquals(1, widgets.getAppWidgetIds(provider).length);
    }
}
