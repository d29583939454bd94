/*
 * Checks the ParcelableDataStore singleton as a map from a string token to a list. setData stores
 * a list under a token, getData returns it or null, and clearData removes one token. The test
 * expects the stored list to be a copy taken when setData is called.
 */
package com.gardenor.puresocle.data.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Parcelable;

import com.gardenor.puresoclesdk.model.object.Tag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParcelableDataStoreTest {

    @Test
    public void listsAreKeptByTokenUntilCleared() {
        ParcelableDataStore store = ParcelableDataStore.getInstance();
        ArrayList<Tag> tags = new ArrayList<>(List.of(new Tag("Musique", 280)));
        store.setData("a", tags);
        // An empty list is stored and returned as empty, not as null.
        store.setData("b", new ArrayList<Tag>());
        // The store keeps its own list: later changes to the caller's list don't reach it.
        tags.add(new Tag("Télé", 388));

        // The cast is unchecked. The test only reads from the list.
        ArrayList<Parcelable> stored = (ArrayList<Parcelable>) store.getData("a");
        assertEquals(1, stored.size());
        assertEquals(280, ((Tag) stored.get(0)).getId());
        assertEquals(0, store.getData("b").size());

        // After clearData, the token reads as null, the same as a token never set.
        store.clearData("a");
        assertNull(store.getData("a"));
        assertNull(store.getData("unknown"));
    }
}
