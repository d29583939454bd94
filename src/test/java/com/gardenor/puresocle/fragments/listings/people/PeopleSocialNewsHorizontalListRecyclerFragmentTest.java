/*
 * Checks, with a plain Application, that PeopleSocialNewsHorizontalListRecyclerFragment shows a
 * person's social posts in a single row. Tapping the first post must open SocialWebViewActivity.
 * The person is fetched from the server first and handed to the fragment together with a copy of
 * its posts. The server is stopped in a finally block, so it stops even when an assertion fails.
 */
package com.gardenor.puresocle.fragments.listings.people;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.webview.SocialWebViewActivity;
import com.gardenor.puresocle.fragments.listings.Listings;
import com.gardenor.puresocle.views.ServerNews;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;
import com.gardenor.puresoclesdk.api.classic.PureSocleApiRequestParams;
import com.gardenor.puresoclesdk.model.object.People;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PeopleSocialNewsHorizontalListRecyclerFragmentTest {

    @Test
    public void personsPostsShowInOneRowAndATapOpensThePost() throws Exception {
        ContentServer server = Listings.startServer();
        try {
            PureSocleApiRequestParams params = new PureSocleApiRequestParams();
            params.id = 101;
            params.entityType = "people";
            // Fetched through ObservableCache and waited on with ServerNews.await, so the fragment
            // is given posts that really came from the server.
            People people = ServerNews.await(ObservableCache.get().getPeople(params));

            PeopleSocialNewsHorizontalListRecyclerFragment fragment = PeopleSocialNewsHorizontalListRecyclerFragment.getInstance(
                    "Réseaux sociaux", "Voir tout", new ArrayList<>(people.getSocialnews()), people);
            AppCompatActivity activity = Listings.show(fragment);
            // Waits until the adapter exists and has at least two items before laying the row out.
            Listings.await(() -> fragment.getAdapter() != null && fragment.getAdapter().getItemCount() >= 2);

            List<View> cells = Listings.cells(fragment.getRecyclerView());
            assertEquals(people.getSocialnews().size(), fragment.getData().size());
            // The title view of the first cell must show the text of the first post.
            assertEquals(people.getSocialnews().get(0).getText(), Listings.texts(cells, R.id.title).get(0));

            cells.get(0).performClick();
            // Read from the hosting activity, because the tap starts the post from there.
            Intent post = shadowOf(activity).getNextStartedActivity();
            assertEquals(SocialWebViewActivity.class.getName(), post.getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
