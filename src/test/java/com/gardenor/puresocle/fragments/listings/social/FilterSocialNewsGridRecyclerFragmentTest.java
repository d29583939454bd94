/*
 * Tests the tag-filtered social grid against a local content server. Each test starts that server
 * itself and assigns it first, because tearDown stops it and resets Glide. The tag helper reads a
 * real article from the server and picks one of its tags, so the fragment gets a Tag built the
 * same way the app builds it. The three tests cover a filled grid and a tap on a post, an empty
 * tag whose overlay has no retry, and a reload that fails on a dead server and then offers a
 * retry.
 */
package com.gardenor.puresocle.fragments.listings.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.webview.SocialWebViewActivity;
import com.gardenor.puresocle.fragments.listings.Listings;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;
import com.gardenor.puresoclesdk.api.classic.PureSocleApiRequestParams;
import com.gardenor.puresoclesdk.model.object.SocialNews;
import com.gardenor.puresoclesdk.model.object.Tag;
import com.gardenor.puresocle.views.ServerNews;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import contentserver.ContentServer;
import androidx.test.core.app.ApplicationProvider;
import com.gardenor.puresoclesdk.api.classic.Api;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterSocialNewsGridRecyclerFragmentTest {

    private ContentServer server;

    @After
    public void tearDown() {
        server.stop();
        Glide.tearDown();
    }

    /** A tag as the app gets it: from an article of the server. */
    private static Tag tag(long articleId, long tagId) {
        // The helper fetches the article through ObservableCache and blocks on ServerNews.await,
        // then scans the article's tags for the wanted id. It needs the server running and Api
        // initialised, so it must be called after Listings.startServer.
        PureSocleApiRequestParams params = new PureSocleApiRequestParams();
        params.id = articleId;
        for (Tag tag : ServerNews.await(ObservableCache.get().getNews(params)).getTags()) {
            if (tag.getId() == tagId) {
                return tag;
            }
        }
        // A missing tag fails the test here, instead of passing a null tag into the fragment.
        throw new AssertionError("no tag " + tagId);
    }

    @Test
    public void tagGridListsThePostsOfTheTagAndATapOpensThePost() throws Exception {
        server = Listings.startServer();
        // Article 1002 carries tag 90. The asserts below expect that tag's grid to hold posts 703
        // and 706 in that order. The source "Social_view" comes back in the extras of the intent
        // the tap starts.
        TagFilterSocialNewsGridRecyclerFragment fragment = TagFilterSocialNewsGridRecyclerFragment.getInstance(tag(1002, 90), null, "Social_view");
        AppCompatActivity activity = Listings.show(fragment);

        Listings.await(() -> fragment.getData() != null && !fragment.getData().isEmpty());

        List<Long> ids = new ArrayList<>();
        for (SocialNews post : fragment.getData()) {
            ids.add(post.getId());
        }
        // List equality also checks the order of the posts, not just which posts are present.
        assertEquals(Arrays.asList(703L, 706L), ids);
        List<View> cells = Listings.cells(fragment.getRecyclerView());
        // The first post is expected in the second cell, so the cell at index 0 holds something
        // placed ahead of the posts.
        View first = cells.get(1);
        assertEquals(fragment.getData().get(0).getText(), ((TextView) first.findViewById(R.id.title)).getText().toString());

        first.performClick();

        // Reads the intent that the tap launched from the activity that Listings.show returned.
        Intent intent = Listings.nextStarted(activity);
        assertEquals(SocialWebViewActivity.class.getName(), intent.getComponent().getClassName());
        BundleManager extras = new BundleManager().from(intent);
        // The expected title is a fixed label and does not come from the post. The URI, by
        // contrast, must equal the first post's URL.
        assertEquals("Cinéma", extras.extractTitle());
        assertEquals(fragment.getData().get(0).getUrl(), extras.extractUri().toString());
        assertEquals("Social_view", extras.extractSource());
    }

    @Test
    public void aTagWithoutPostsShowsTheEmptyViewWithoutRetry() throws Exception {
        server = Listings.startServer();
        TagFilterSocialNewsGridRecyclerFragment fragment = TagFilterSocialNewsGridRecyclerFragment.getInstance(tag(1006, 614), null, "Social_view");
        Listings.show(fragment);

        // The error overlay sits above the list, over its whole size.
        View overlay = ((ViewGroup) fragment.getView()).getChildAt(1);
        // The test waits for the overlay rather than for data, because an empty tag can leave data
        // null or empty, as the last assertion allows.
        Listings.await(overlay::isShown);

        assertEquals(fragment.getString(R.string.empty_social_message), ((TextView) overlay.findViewById(R.id.error_message)).getText().toString());
        // A hidden retry button is what separates an empty answer from an error.
        assertEquals(View.GONE, overlay.findViewById(R.id.try_again).getVisibility());
        assertTrue(fragment.getData() == null || fragment.getData().isEmpty());
    }

    @Test
    public void aFailedReloadAfterTheEmptyViewOffersRetry() throws Exception {
        server = Listings.startServer();
        TagFilterSocialNewsGridRecyclerFragment fragment = TagFilterSocialNewsGridRecyclerFragment.getInstance(tag(1006, 614), null, "Social_view");
        Listings.show(fragment);
        View overlay = ((ViewGroup) fragment.getView()).getChildAt(1);
        Listings.await(overlay::isShown);
        assertEquals(View.GONE, overlay.findViewById(R.id.try_again).getVisibility());

        // The reload meets a server that is gone: a network error, which offers a retry.
        ContentServer gone = ContentServer.start();
        gone.stop();
        // Api.init points the shared client at the dead URL, so the fragment's next request goes
        // there. The field server still refers to the first server, which tearDown stops.
        Api.init(ApplicationProvider.getApplicationContext(), gone.baseUrl(), gone.baseUrl());
        fragment.requestPage(true);
        // The overlay is already showing from the empty state, so waiting on isShown alone would
        // return at once. The test also waits for the title to change to error_other_title.
        Listings.await(() -> overlay.isShown() && fragment.getString(R.string.error_other_title)
                .equals(((TextView) overlay.findViewById(R.id.error_title)).getText().toString()));

        assertEquals(View.VISIBLE, overlay.findViewById(R.id.try_again).getVisibility());
    }
}
