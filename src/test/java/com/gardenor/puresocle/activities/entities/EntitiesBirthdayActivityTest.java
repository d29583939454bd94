/*
 * Tests the birthdays grid against the listings content server, restarting Glide after each test.
 * The activity is built from the intent that Listings.opened gets out of the screen's own openMe.
 * After the grid's data arrives, the test checks the toolbar title and the count of five persons.
 * It also checks that the cells show the names in data order with an EntityGridViewHolder behind
 * the first. Clicking that cell must open the person screen for its id with the source
 * "birthdays_list".
 */
package com.gardenor.puresocle.activities.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.people.PeopleActivity;
import com.gardenor.puresocle.fragments.listings.Listings;
import com.gardenor.puresocle.fragments.listings.entity.EntitiesGridRecyclerFragment;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresocle.views.viewholder.entity.EntityGridViewHolder;
import com.gardenor.puresoclesdk.model.object.Entity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class EntitiesBirthdayActivityTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = Listings.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        // Tearing Glide down after each test means the next test starts with a fresh Glide.
        Glide.tearDown();
    }

    @Test
    public void birthdaysGridShowsEachPersonInAGridCellThatOpensThePerson() {
        EntitiesBirthdayActivity activity = Robolectric.buildActivity(EntitiesBirthdayActivity.class,
                Listings.opened(EntitiesBirthdayActivity::openMe)).setup().get();
        EntitiesGridRecyclerFragment fragment = (EntitiesGridRecyclerFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.easy_home_content_fragment);
        // The data loads from the server off the main thread; the assertions below need it to be
        // non-empty first.
        Listings.await(() -> fragment.getData() != null && !fragment.getData().isEmpty());

        assertEquals(activity.getString(R.string.entities_birthday), activity.getEasyToolbar().getTitle().toString());
        // Every person with a birth date, none without (the company).
        assertEquals(5, fragment.getData().size());
        List<View> cells = Listings.cells(fragment.getRecyclerView());
        List<String> names = Listings.texts(cells, R.id.title);
        List<String> expected = new ArrayList<>();
        // The expected names follow the fragment's data order, so the cells must show them in that
        // same order.
        for (Object entity : fragment.getData()) {
            expected.add(((Entity) entity).getName());
        }
        assertEquals(expected, names);
        RecyclerView.ViewHolder holder = fragment.getRecyclerView().getChildViewHolder(cells.get(0));
        assertTrue(holder instanceof EntityGridViewHolder);

        cells.get(0).performClick();
        // Takes the intent that the cell click started; the source extra tells the person screen
        // it was opened from this list.
        Intent person = shadowOf(activity).getNextStartedActivity();
        assertEquals(PeopleActivity.class.getName(), person.getComponent().getClassName());
        assertEquals(((Entity) fragment.getData().get(0)).getId(), new BundleManager().from(person).extractId());
        assertEquals("birthdays_list", new BundleManager().from(person).extractSource());
    }
}
