/*
 * Tests the session toaster on a plain activity. After one counted session, the delegate fetches
 * the toaster from a local server and adds it to the activity's content view. A second call adds
 * nothing, and tapping the toaster removes it and starts the home action. The server is stopped in
 * a finally block, so it is stopped even if the wait throws.
 */
package com.gardenor.puresocle.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import com.gardenor.puresocle.R;
import com.gardenor.puresoclesdk.api.classic.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class CRMToasterDelegateTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void theSecondSessionShowsItsToasterOnceAndATapOpensItsLink() throws Exception {
        ContentServer server = ContentServer.start();
        Api.init(app, server.baseUrl(), server.baseUrl());
        // init followed by one session update puts the app in its second session.
        CRMManager.get().init(app);
        CRMManager.get().updateNumberOfSessions(app);
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CRMToasterDelegate toasters = new CRMToasterDelegate();
        try {
            toasters.showSessionToasterIfNeeded(home);
            // Polls up to 40 rounds of 50 ms of real sleep plus 100 ms of looper time, about 2 s
            // real, until the toaster is in the view tree.
            for (int i = 0; i < 40 && home.findViewById(R.id.toaster_title) == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        } finally {
            // The server is needed only for the fetch, so it is stopped before the assertions run.
            server.stop();
        }
        TextView title = home.findViewById(R.id.toaster_title);
        assertEquals("Bienvenue", title.getText().toString());
        // Showing the toaster records it as shown, which blocks a repeat.
        assertTrue(CRMManager.get().hasShowToasterSession(app));
        ViewGroup content = home.findViewById(android.R.id.content);
        // The child count after the first toaster shows that the second call adds no view.
        int shown = content.getChildCount();
        toasters.showSessionToasterIfNeeded(home);
        assertEquals(shown, content.getChildCount());

        // The toaster is the last view added to the content.
        content.getChildAt(shown - 1).performClick();
        assertNull(home.findViewById(R.id.toaster_title));
        // The toaster's link resolves to the package-prefixed home action.
        assertEquals(home.getPackageName() + ".LAUNCH_HOME", shadowOf(home).getNextStartedActivity().getAction());
    }
}
