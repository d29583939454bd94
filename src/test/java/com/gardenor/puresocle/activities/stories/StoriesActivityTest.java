/*
 * Tests the stories viewer. A stories deep link fired from a plain activity records an intent that
 * opens the viewer. Taps on the right or left of the container then step forward or back through
 * the media of consecutive stories, and the viewer closes past the end. An intent without a story
 * makes the viewer close at once. The server and Glide are torn down after each test.
 */
package com.gardenor.puresocle.activities.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.bumptech.glide.Glide;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.data.deeplink.DeepLinkResolver;
import com.gardenor.puresocle.fragments.listings.Listings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class StoriesActivityTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = Listings.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        // Resets Glide's global instance so the next test starts with no leftover image loads.
        Glide.tearDown();
    }

    /**
     * A down and an up at the same instant and point, with y 10 and no meta state, form a tap with
     * no movement.
     */
    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void storyLinkOpensTheStoryAndTapsGoThroughItsPhotosThenClose() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkResolver.openDeepLink(from, Uri.parse("purebreak://stories/901"));
        // The deep link may resolve asynchronously, so the test waits until an activity start is
        // recorded.
        Listings.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        StoriesActivity activity = Robolectric.buildActivity(StoriesActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.title);
        View container = activity.findViewById(R.id.stories_container);
        // A 1000 px wide layout puts x 900 on the right side and x 100 on the left. Without it the
        // container would have zero size.
        container.layout(0, 0, 1000, 1000);

        assertEquals("Le festival en images", title.getText().toString());
        // 901 has three medias, then comes 902 with two: right taps go forward, a left tap back.
        tap(container, 900);
        tap(container, 900);
        tap(container, 900);
        assertEquals("Léa Martin en tournée", title.getText().toString());
        tap(container, 100);
        assertEquals("Le festival en images", title.getText().toString());
        // From here, four right taps keep the viewer open and the fifth finishes it.
        for (int i = 0; i < 4; i++) {
            tap(container, 900);
        }
        assertFalse(activity.isFinishing());
        tap(container, 900);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoStoryTheViewerCloses() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), StoriesActivity.class);
        // An intent that names only the class carries no story.
        assertTrue(Robolectric.buildActivity(StoriesActivity.class, intent).setup().get().isFinishing());
    }
}
