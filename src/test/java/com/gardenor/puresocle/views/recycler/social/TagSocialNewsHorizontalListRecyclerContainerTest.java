/*
 * Fetches an article from a local content server, takes its first tag, and builds a horizontal
 * strip of social posts for that tag inside a set-up activity. The test waits for the strip's data
 * to arrive, then checks the post ids in order and that the header shows the tag name. Tapping the
 * first cell must start the social web view activity, with the tag name as title extra and the
 * given source string as source extra. The server and Glide are torn down after the test.
 */
package com.gardenor.puresocle.views.recycler.social;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.webview.SocialWebViewActivity;
import com.gardenor.puresocle.fragments.listings.Listings;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresocle.views.ServerNews;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;
import com.gardenor.puresoclesdk.api.classic.PureSocleApiRequestParams;
import com.gardenor.puresoclesdk.model.object.SocialNews;
import com.gardenor.puresoclesdk.model.object.Tag;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TagSocialNewsHorizontalListRecyclerContainerTest {

    /**
     * Held as a field so tearDown can stop the server the test started.
     */
    private ContentServer server;

    @After
    public void tearDown() {
        server.stop();
        // Glide.tearDown drops Glide's process-wide instance so its state does not carry into the
        // next test.
        Glide.tearDown();
    }

    @Test
    public void stripOfATagShowsItsPostsUnderItsNameAndATapOpensThePost() throws Exception {
        server = Listings.startServer();
        PureSocleApiRequestParams params = new PureSocleApiRequestParams();
        params.id = 1001;
        // Waits on the observable for article 1001 and uses its first tag as the strip's subject.
        Tag music = ServerNews.await(ObservableCache.get().getNews(params)).getTags().get(0);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TagSocialNewsHorizontalListRecyclerContainer strip = new TagSocialNewsHorizontalListRecyclerContainer(activity);
        // init gives the strip its tag and source string before it is attached with
        // setContentView.
        strip.init(music, "Social_[bloc1]");
        activity.setContentView(strip);

        // The posts load asynchronously, so this polls until the list is both non-null and
        // non-empty.
        Listings.await(() -> strip.getData() != null && !strip.getData().isEmpty());

        List<Long> ids = new ArrayList<>();
        for (SocialNews post : strip.getData()) {
            ids.add(post.getId());
        }
        assertEquals(Arrays.asList(701L, 702L), ids);
        // trim strips the trailing space the header adds after a title before comparing with the
        // tag name.
        assertEquals(music.getName(), ((TextView) strip.findViewById(R.id.header_listing_title)).getText().toString().trim());
        // The first cell is expected to be post 701, the first id in the list above.
        List<View> cells = Listings.cells(strip.getRecyclerView());
        cells.get(0).performClick();

        Intent intent = Listings.nextStarted(activity);
        assertEquals(SocialWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The title and source are read back from the started intent's extras.
        BundleManager extras = new BundleManager().from(intent);
        assertEquals(music.getName(), extras.extractTitle());
        assertEquals("Social_[bloc1]", extras.extractSource());
    }
}
