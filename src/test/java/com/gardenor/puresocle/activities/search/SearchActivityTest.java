/*
 * Exercises the search screen against a local listings server. A submitted query either fills the
 * results fragment with its photos, videos, people and articles sections, or shows the empty view
 * with the query. An empty query sends nothing, and a stopped server leads to the error text. The
 * tests run with a plain Application, so the tagging and config singletons are initialized in
 * setUp before the activity is built.
 */
package com.gardenor.puresocle.activities.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.gardenor.analytics.TagManager;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.article.ArticleListActivity;
import com.gardenor.puresocle.data.config.ConfigManager;
import com.gardenor.puresocle.fragments.listings.Listings;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresocle.views.headers.ListingHeader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchActivityTest {

    private ContentServer server;
    /**
     * Built fresh in setUp for each test, after the server and singletons exist.
     */
    private SearchActivity activity;

    @Before
    public void setUp() throws Exception {
        // Started first so each query reaches it, and stopped in tearDown.
        server = Listings.startServer();
        TagManager.init(ApplicationProvider.getApplicationContext());
        TagManager.INSTANCE.addGATrackerId("UA-TEST");
        // The app's Application would have made it; the rows read their tag themes from it.
        ConfigManager.init(ApplicationProvider.getApplicationContext());
        // Built last, because the activity reads the singletons set up just above.
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Fragment results() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void resultsShowPhotosVideosPeopleAndArticlesAndMoreOpensTheList() {
        // Passing true submits the query as a search action, not just text entry.
        activity.mSearchView.setQuery("Léa Martin", true);
        // Results arrive asynchronously, so this waits for both the fragment and its view.
        Listings.await(() -> results() != null && results().getView() != null);

        View page = results().getView();
        ViewGroup articles = page.findViewById(R.id.articles_container);
        // The first child of the articles container is its header, which acts as the link to the
        // full article list.
        ListingHeader header = (ListingHeader) articles.getChildAt(0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.images_container).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.videos_container).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.entity_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());

        header.performClick();
        // The started intent is read from the application's shadow.
        Intent more = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals(ArticleListActivity.class.getName(), more.getComponent().getClassName());
        // The query passes through unchanged as the list screen's search term.
        assertEquals("Léa Martin", new BundleManager().from(more).extractQuery());
    }

    @Test
    public void noResultShowsTheEmptyViewWithTheQuery() {
        activity.mSearchView.setQuery("zzzz", true);
        // The empty view is the signal that the server answered with nothing.
        Listings.await(() -> activity.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);

        assertEquals("Aucun résultat pour « zzzz »", ((TextView) activity.findViewById(R.id.empty_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        // No results fragment is added when there is nothing to show.
        assertNull(results());
    }

    @Test
    public void anEmptyQueryIsNotSent() {
        // Nothing is sent for an empty query, so the checks run at once without waiting.
        activity.mSearchView.setQuery("", true);

        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());
        assertNull(results());
    }

    @Test
    public void aFailedSearchStopsTheProgressAndSaysSo() {
        // Stopping the server before submitting makes the search request fail.
        server.stop();
        activity.mSearchView.setQuery("Panne du serveur", true);
        // Progress hiding marks the end of the failed request.
        Listings.await(() -> activity.findViewById(R.id.progress).getVisibility() == View.GONE);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
        assertEquals(activity.getString(R.string.error_snackbar), ((TextView) activity.findViewById(R.id.empty_title)).getText().toString());
        assertNull(results());
    }
}
