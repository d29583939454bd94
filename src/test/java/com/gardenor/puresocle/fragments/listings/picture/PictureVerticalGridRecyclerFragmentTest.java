/*
 * Checks that PictureListActivity, opened for person 101, lists that person's photos 501 and 506
 * in order. Tapping the second photo must open SlideShowActivity. The fragment's list must also
 * end up in the fragment's static sCollection.
 */
package com.gardenor.puresocle.fragments.listings.picture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.picture.PictureListActivity;
import com.gardenor.puresocle.activities.picture.SlideShowActivity;
import com.gardenor.puresocle.fragments.listings.Listings;
import com.gardenor.puresoclesdk.model.object.Media;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class PictureVerticalGridRecyclerFragmentTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = Listings.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        Glide.tearDown();
    }

    @Test
    public void photoListOfAPersonShowsItsPhotosAndATapOpensTheSlideshowThere() {
        // The activity is built from the intent that openMe starts, so it receives the same extras
        // as in the app.
        PictureListActivity activity = Robolectric.buildActivity(PictureListActivity.class,
                Listings.opened(from -> PictureListActivity.openMe(from, 101, "people"))).setup().get();
        PictureVerticalGridRecyclerFragment fragment = (PictureVerticalGridRecyclerFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.easy_home_content_fragment);
        Listings.await(() -> fragment.getData() != null && !fragment.getData().isEmpty());

        List<Long> ids = new ArrayList<>();
        for (Media media : fragment.getData()) {
            ids.add(media.getId());
        }
        assertEquals(Arrays.asList(501L, 506L), ids);
        List<View> cells = Listings.cells(fragment.getRecyclerView());
        // The second cell is tapped, so the slideshow is asked to open on a photo other than the
        // first.
        cells.get(1).performClick();
        Intent slideshow = shadowOf(activity).getNextStartedActivity();
        assertEquals(SlideShowActivity.class.getName(), slideshow.getComponent().getClassName());
        // List equality compares the two lists element by element and in order.
        assertEquals(fragment.getData(), PictureVerticalGridRecyclerFragment.sCollection);
    }
}
