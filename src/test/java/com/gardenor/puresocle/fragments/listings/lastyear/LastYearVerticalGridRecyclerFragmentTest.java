/*
 * Checks that LastYearListActivity, opened the way the app opens it, shows the given title in its
 * toolbar. Its fragment must list articles 1010 and 1011 in that order.
 */
package com.gardenor.puresocle.fragments.listings.lastyear;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.Glide;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.home.lastyear.LastYearListActivity;
import com.gardenor.puresocle.fragments.listings.Listings;
import com.gardenor.puresoclesdk.model.object.NewsBase;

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
public class LastYearVerticalGridRecyclerFragmentTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        // Started before each test and stopped after it, together with resetting Glide.
        server = Listings.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        Glide.tearDown();
    }

    @Test
    public void lastYearListShowsTheArticlesOfAYearAgoUnderItsTitle() {
        // The activity is built from the very intent that openMe starts, so it gets the same
        // extras as in the app, the title among them.
        LastYearListActivity activity = Robolectric.buildActivity(LastYearListActivity.class,
                Listings.opened(from -> LastYearListActivity.openMe(from, "Il y a un an"))).setup().get();
        LastYearVerticalGridRecyclerFragment fragment = (LastYearVerticalGridRecyclerFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.easy_home_content_fragment);
        Listings.await(() -> fragment.getData() != null && !fragment.getData().isEmpty());

        assertEquals("Il y a un an", activity.getEasyToolbar().getTitle().toString());
        List<Long> ids = new ArrayList<>();
        for (Object news : fragment.getData()) {
            ids.add(((NewsBase) news).getId());
        }
        // Order is checked, not just which ids are present.
        assertEquals(Arrays.asList(1010L, 1011L), ids);
    }
}
