/*
 * Checks, with a plain Application, that FlashInfoVerticalListRecyclerFragment lists three flash
 * news in order. The laid-out list shows a banner row first, then one cell per news with its title
 * and the text Mercato.
 */
package com.gardenor.puresocle.fragments.listings.flashinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.bumptech.glide.Glide;
import com.gardenor.puresocle.fragments.listings.Listings;
import com.gardenor.puresoclesdk.model.object.NewsBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlashInfoVerticalListRecyclerFragmentTest {

    private ContentServer server;

    @After
    public void tearDown() {
        server.stop();
        Glide.tearDown();
    }

    @Test
    public void listsTheFlashNewsOfTheServerEachInItsCell() throws Exception {
        server = Listings.startServer();
        FlashInfoVerticalListRecyclerFragment fragment = FlashInfoVerticalListRecyclerFragment.getInstance("Flash_info_list");
        Listings.show(fragment);

        Listings.await(() -> fragment.getData() != null && !fragment.getData().isEmpty());

        List<Long> ids = new ArrayList<>();
        for (NewsBase news : fragment.getData()) {
            ids.add(news.getId());
        }
        // Order is checked, not just which ids are present.
        assertEquals(Arrays.asList(1001L, 1002L, 1009L), ids);
        List<View> cells = Listings.cells(fragment.getRecyclerView());
        // The banner row comes first, then one cell per flash news.
        for (int i = 0; i < ids.size(); i++) {
            // The index is shifted by one for the banner row: the third news, at index 2, is read
            // from cell 3.
            List<String> texts = Listings.allTexts(cells.get(i + 1));
            assertTrue(texts.toString(), texts.contains(fragment.getData().get(i).getTitle()));
            // Each flash news cell must also show the text Mercato.
            assertTrue(texts.contains("Mercato"));
        }
    }
}
