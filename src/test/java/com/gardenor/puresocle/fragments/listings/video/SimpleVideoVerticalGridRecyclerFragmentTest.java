/*
 * Tests the video list screen and the banner tagging of its fragment, with a local content server
 * started before each test and stopped after it, and Glide reset. The first test builds
 * VideosListActivity with a title, waits for the grid to load, checks the order of the media ids
 * and taps a video cell. The second test points TagManager at a local analytics log server and
 * checks that a single banner click sends exactly one hit.
 */
package com.gardenor.puresocle.fragments.listings.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.bumptech.glide.Glide;
import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.logging.AnalyticsLogServer;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.video.VideoActivity;
import com.gardenor.puresocle.activities.video.VideosListActivity;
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
public class SimpleVideoVerticalGridRecyclerFragmentTest {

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
    public void videosListShowsTheVideosNewestFirstUnderItsTitleAndATapOpensTheVideo() {
        VideosListActivity activity = Robolectric.buildActivity(VideosListActivity.class,
                Listings.opened(from -> VideosListActivity.openMeTitle(from, "Vidéos"))).setup().get();
        SimpleVideoVerticalGridRecyclerFragment fragment = (SimpleVideoVerticalGridRecyclerFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.easy_home_content_fragment);
        // The screen loads asynchronously, so the test waits until the fragment holds at least one
        // media item.
        Listings.await(() -> fragment.getData() != null && !fragment.getData().isEmpty());

        assertEquals("Vidéos", activity.getEasyToolbar().getTitle().toString());
        List<Long> ids = new ArrayList<>();
        for (Object media : fragment.getData()) {
            ids.add(((Media) media).getId());
        }
        // The expected ids are 601 to 604 in that order; per the test name, this is newest first.
        assertEquals(Arrays.asList(601L, 602L, 603L, 604L), ids);

        // This finds the first cell that contains an R.id.title view and skips any row without
        // one. If no cell matches, cell stays null and the click below throws, which fails the
        // test.
        View cell = null;
        for (View view : Listings.cells(Listings.recycler(fragment.getView()))) {
            cell = cell != null || view.findViewById(R.id.title) == null ? cell : view;
        }
        cell.performClick();
        // The tapped cell is expected to start VideoActivity.
        assertEquals(VideoActivity.class.getName(), Listings.nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void aTapOnTheBannerIsTaggedOnce() throws Exception {
        // Try-with-resources closes the log server even when an assertion fails.
        try (AnalyticsLogServer log = new AnalyticsLogServer(0)) {
            View banner = new View(ApplicationProvider.getApplicationContext());
            TagManager.init(banner.getContext(), true);
            // Hits are sent to the local log server, where nextHit can read them back.
            TagManager.setDebugServerHost(log.url());
            TagManager.INSTANCE.addGATrackerId("UA-1");

            // The fragment is never attached. onBannerClicked is called directly with a bare View
            // that supplies only a context.
            SimpleVideoVerticalGridRecyclerFragment.getInstance("Videos").onBannerClicked(banner);
            String hit = log.nextHit(5000);
            assertTrue(hit, hit.contains("Clic_Pub"));
            // The first hit gets a longer wait. A second call that returns null shows the click
            // was tagged only once.
            assertNull(log.nextHit(1000));
        }
    }
}
