/*
 * Checks that the news list of person 101, loaded from the listings server, holds articles 1001,
 * 1009 and 1010 in that order. The toolbar must show the people news section title, and the second
 * article's title must appear in some cell.
 */
package com.gardenor.puresocle.activities.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bumptech.glide.Glide;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.fragments.listings.Listings;
import com.gardenor.puresocle.fragments.listings.news.PeopleNewsVerticalGridRecyclerFragment;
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
public class NewsListActivityTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = Listings.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        // Glide is torn down so the next test starts with a fresh one.
        Glide.tearDown();
    }

    @Test
    public void listsTheArticlesOfThePersonUnderTheNewsTitle() {
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class,
                Listings.opened(from -> NewsListActivity.openMe(from, 101, "people"))).setup().get();
        PeopleNewsVerticalGridRecyclerFragment fragment = (PeopleNewsVerticalGridRecyclerFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.easy_home_content_fragment);
        // Waits for the asynchronous load to bring at least one article.
        Listings.await(() -> fragment.getData() != null && !fragment.getData().isEmpty());

        List<Long> ids = new ArrayList<>();
        for (NewsBase news : fragment.getData()) {
            ids.add(news.getId());
        }
        assertEquals(Arrays.asList(1001L, 1009L, 1010L), ids);
        assertEquals(activity.getString(R.string.people_news_title_section), activity.getEasyToolbar().getTitle().toString());
        List<String> texts = new ArrayList<>();
        // Collects every text of every cell, so the check holds whichever view inside a cell shows
        // the title.
        for (View cell : Listings.cells(fragment.getRecyclerView())) {
            texts.addAll(Listings.allTexts(cell));
        }
        // The gathered texts are the failure message, so a mismatch shows what the cells held.
        assertTrue(texts.toString(), texts.contains(fragment.getData().get(1).getTitle()));
    }
}
