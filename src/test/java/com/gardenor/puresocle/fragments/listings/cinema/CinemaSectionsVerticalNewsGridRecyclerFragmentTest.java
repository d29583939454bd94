/*
 * Checks that CinemaSectionsVerticalNewsGridRecyclerFragment lists the cinema articles with one
 * movies section among them. The section's own row then loads and shows only the movies in
 * theaters. The server runs on a copy of the data where three more articles carry the cinema tag.
 * The grid is laid out before the movie row is searched for, and the row's data is awaited on its
 * own.
 */
package com.gardenor.puresocle.fragments.listings.cinema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.data.sections.models.PureSectionRecycler;
import com.gardenor.puresocle.fragments.listings.Listings;
import com.gardenor.puresocle.views.recycler.SectionCinemaMoviesRecyclerListContainer;
import com.gardenor.puresoclesdk.model.object.Movie;
import com.gardenor.puresoclesdk.model.object.NewsBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class CinemaSectionsVerticalNewsGridRecyclerFragmentTest {

    /**
     * Started before and stopped after each test, on the edited copy of the data.
     */
    private ContentServer server;

    /**
     * The content server with three more articles in the cinema tag (90), six in all, so that the
     * movies section has its place after the sixth.
     */
    @Before
    public void setUp() throws Exception {
        server = Listings.startServer(articles -> {
            for (int i = 0; i < articles.size(); i++) {
                JsonObject article = articles.get(i).getAsJsonObject();
                // Tag 90 is appended to the tags array of articles 1001, 1004 and 1005, and every
                // other article stays as it was.
                if (Arrays.asList(1001L, 1004L, 1005L).contains(article.get("id").getAsLong())) {
                    article.getAsJsonArray("tags").add(90);
                }
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
        // Resets Glide's global instance, so that image loading does not carry into another test.
        Glide.tearDown();
    }

    /**
     * Depth-first search for the movie row, the view itself included; returns null when there is
     * none.
     */
    private static SectionCinemaMoviesRecyclerListContainer movies(View view) {
        if (view instanceof SectionCinemaMoviesRecyclerListContainer) {
            return (SectionCinemaMoviesRecyclerListContainer) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SectionCinemaMoviesRecyclerListContainer found = movies(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void cinemaListShowsTheCinemaArticlesAndTheMoviesInTheaters() {
        CinemaSectionsVerticalNewsGridRecyclerFragment fragment = CinemaSectionsVerticalNewsGridRecyclerFragment.getInstance();
        Listings.show(fragment);
        Listings.await(() -> fragment.getData() != null && !fragment.getData().isEmpty());

        List<Long> news = new ArrayList<>();
        int sections = 0;
        // Items are NewsBase articles or PureSectionRecycler sections, and only sections of the
        // sections_allocine type are counted.
        for (Object item : fragment.getData()) {
            if (item instanceof NewsBase) {
                news.add(((NewsBase) item).getId());
            } else if (((PureSectionRecycler) item).getSectionType() == R.id.sections_allocine) {
                sections++;
            }
        }
        // Compared as sets, so the order of the articles in the grid is not checked.
        assertEquals(new HashSet<>(Arrays.asList(1001L, 1002L, 1004L, 1005L, 1007L, 1011L)), new HashSet<>(news));
        assertEquals(1, sections);

        // The list has to be laid out first, so that the movie row exists as a child view to be
        // found.
        Listings.cells(fragment.getRecyclerView());
        SectionCinemaMoviesRecyclerListContainer row = movies(fragment.getRecyclerView());
        assertTrue(row != null);
        // The row fetches its movies on its own, so its data is awaited separately.
        Listings.await(() -> row.getData() != null && !row.getData().isEmpty());
        List<Long> movies = new ArrayList<>();
        for (Object movie : row.getData()) {
            movies.add(((Movie) movie).getId());
        }
        // Only the movies now in theaters.
        assertEquals(new HashSet<>(Arrays.asList(801L, 802L, 804L)), new HashSet<>(movies));
    }
}
