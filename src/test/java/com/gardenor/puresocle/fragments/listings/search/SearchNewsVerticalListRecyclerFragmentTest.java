/*
 * Runs the article search screen under Robolectric against a local content server, which is
 * started before each test and stopped after it. Each test opens ArticleListActivity for a query
 * through the open helper. That helper checks that the toolbar shows the query and returns the
 * search fragment from the content container. The test then waits until the fragment holds data
 * and checks either the matching articles or the empty view.
 */
package com.gardenor.puresocle.fragments.listings.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bumptech.glide.Glide;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.article.ArticleListActivity;
import com.gardenor.puresocle.fragments.listings.Listings;
import com.gardenor.puresoclesdk.model.object.NewsBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class SearchNewsVerticalListRecyclerFragmentTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = Listings.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        // Resets the Glide singleton so that image loading state from one test does not reach the
        // next.
        Glide.tearDown();
    }

    private static SearchNewsVerticalListRecyclerFragment open(String query) {
        ArticleListActivity activity = Robolectric.buildActivity(ArticleListActivity.class,
                Listings.opened(from -> ArticleListActivity.openMe(from, query))).setup().get();
        assertEquals(query, activity.getEasyToolbar().getTitle().toString());
        // The cast holds only if the activity puts this search fragment in
        // easy_home_content_fragment for a query; any other fragment fails the test here with a
        // ClassCastException.
        return (SearchNewsVerticalListRecyclerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.easy_home_content_fragment);
    }

    @Test
    public void articleListOfAQueryShowsEveryArticleFound() {
        SearchNewsVerticalListRecyclerFragment fragment = open("Léa Martin");
        // Waiting for a non-empty list means the title loop below can never pass on an empty list
        // without checking anything.
        Listings.await(() -> fragment.getData() != null && !fragment.getData().isEmpty());

        for (NewsBase news : fragment.getData()) {
            // The title is passed as the assertion message, so a failure names the article that
            // did not match.
            assertTrue(news.getTitle(), news.getTitle().contains("Léa Martin"));
        }
        assertEquals(3, fragment.getData().size());
    }

    @Test
    public void aQueryThatFindsNothingShowsTheEmptyView() {
        SearchNewsVerticalListRecyclerFragment fragment = open("zzzz");
        // This waits only for non-null data, because an empty list is the expected answer for a
        // query that matches nothing.
        Listings.await(() -> fragment.getData() != null);

        assertTrue(fragment.getData().isEmpty());
        List<View> cells = Listings.cells(fragment.getRecyclerView());
        // The empty view is expected as the last cell of the recycler; it must hold a try_again
        // view and be visible.
        View last = cells.get(cells.size() - 1);
        assertNotNull(last.findViewById(R.id.try_again));
        assertEquals(View.VISIBLE, last.getVisibility());
    }
}
