/*
 * Runs AudienceListRecyclerFragment against the content server. With the default data, two
 * audience articles arrive in a fixed order, and their rows show each channel by name. With the
 * channels removed from every article, the list stays empty and shows the empty message with no
 * retry button. Each test starts its own server, and tearDown stops it and resets Glide.
 */
package com.gardenor.puresocle.fragments.listings.audience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.fragments.listings.Listings;
import com.gardenor.puresocle.views.audience.ListAudienceView;
import com.gardenor.puresocle.views.home.HomeAudienceView;
import com.gardenor.puresoclesdk.model.object.Audience;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class AudienceListRecyclerFragmentTest {

    /**
     * Set inside each test, because the second test needs an edited server; tearDown stops
     * whichever one was started.
     */
    private ContentServer server;


    @After
    public void tearDown() {
        server.stop();
        // Resets Glide's global instance, so that image loading from one test does not reach into
        // the next.
        Glide.tearDown();
    }

    @Test
    public void listsTheAudienceArticlesOfTheServer() throws Exception {
        server = Listings.startServer();
        AudienceListRecyclerFragment fragment = AudienceListRecyclerFragment.getInstance("Audience_home");
        Listings.show(fragment);
        Listings.await(() -> fragment.getData() != null && !fragment.getData().isEmpty());

        List<Long> ids = new ArrayList<>();
        for (Audience audience : fragment.getData()) {
            ids.add(audience.getId());
        }
        // The order of the ids is checked, not just which ones are present.
        assertEquals(Arrays.asList(1003L, 1008L), ids);
        List<View> shown = new ArrayList<>();
        for (View cell : Listings.cells(fragment.getRecyclerView())) {
            // Only cells whose first child is a ListAudienceView count; rows of other kinds in the
            // list are left out.
            if (cell instanceof ViewGroup && ((ViewGroup) cell).getChildCount() > 0 && ((ViewGroup) cell).getChildAt(0) instanceof ListAudienceView) {
                shown.add(cell);
            }
        }
        assertEquals(2, shown.size());
        // Idling lets the rows finish binding before their texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Each channel of the evening in its row, by name.
        List<String> texts = Listings.allTexts(shown.get(0));
        assertTrue(texts.toString(), texts.contains("Chaîne 1") && texts.contains("Chaîne 2"));

        // The audience view hidden by a null audience shows again when the same audience comes back.
        HomeAudienceView view = new HomeAudienceView(fragment.requireContext());
        Audience audience = fragment.getData().get(0);
        view.setAudience(audience);
        view.setAudience(null);
        view.setAudience(audience);
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void anEmptyFirstPageShowsTheEmptyMessageWithoutRetry() throws Exception {
        // Every article loses its channels field, and the fragment must then end up with an empty
        // data list.
        server = Listings.startServer(articles -> articles.forEach(article -> article.getAsJsonObject().remove("channels")));
        AudienceListRecyclerFragment fragment = AudienceListRecyclerFragment.getInstance("Audience_home");
        AppCompatActivity activity = Listings.show(fragment);
        // Over the list, the listing's own error view.
        View empty = ((ViewGroup) fragment.getView()).getChildAt(1);
        Listings.await(() -> fragment.getData() != null && empty.getVisibility() == View.VISIBLE);

        assertTrue(fragment.getData().isEmpty());
        assertEquals(activity.getString(R.string.empty_social_message), ((TextView) empty.findViewById(R.id.error_message)).getText().toString());
        // An empty answer shows its message without offering a retry.
        assertEquals(View.GONE, empty.findViewById(R.id.try_again).getVisibility());
    }
}
