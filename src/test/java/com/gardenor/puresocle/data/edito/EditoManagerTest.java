/*
 * Checks how EditoManager orders its top tags. At first the defaults come from resources. Tag
 * counters are then recorded with incrementOrAddTag and saved, and a reloaded Edito reorders by
 * counter only once its last init is more than a day old. The test forces that age by writing the
 * timestamp straight into the shared preferences.
 */
package com.gardenor.puresocle.data.edito;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.gardenor.puresoclesdk.model.object.Tag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditoManagerTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void topTagsFollowTheSavedCountersOnceADayHasPassed() {
        // A new process starts without it; Robolectric keeps the one an earlier test's application made.
        ReflectionHelpers.setStaticField(EditoManager.class, "instance", null);
        EditoManager.init(context);
        EditoManager manager = EditoManager.getInstance();
        // The defaults come from R.array.top_tags, in its order.
        assertEquals(List.of(280, 90, 388), ids(manager.getTopTags()));

        // Tag 388 is counted twice, 90 once, and 374 is new. The counters end at 388 → 2, 90 → 1,
        // 374 → 1 and 280 → 0.
        manager.incrementOrAddTag(new Tag("Télé", 388));
        manager.incrementOrAddTag(new Tag("Télé", 388));
        manager.incrementOrAddTag(new Tag("Cinéma", 90));
        manager.incrementOrAddTag(new Tag("Sport", 374));
        manager.save();

        // loadEdito reads back what save just wrote, so the Edito below reflects storage.
        Edito saved = manager.loadEdito();
        // Same day: no reordering by counter; a new tag joins at the end, past the shown ones.
        assertEquals(List.of(90, 280, 388), ids(saved.getTopTags(context)));

        // Moving EDITO_LAST_INIT two days into the past makes the next getTopTags treat a day as
        // passed without waiting.
        context.getSharedPreferences("EDITO_SHARED_PREFERENCES", 0).edit()
                .putLong("EDITO_LAST_INIT", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2)).commit();
        List<Tag> top = saved.getTopTags(context);
        // Sorted by counter, 388 (2) comes first, then 90 and 374 (1 each). Tag 280, with 0, falls
        // out of the three shown.
        assertEquals(List.of(388, 90, 374), ids(top));
        assertEquals(2, top.get(0).getCounter());
    }

    /**
     * Maps tags to their ids so that order can be compared with a plain List.of.
     */
    private static List<Integer> ids(List<Tag> tags) {
        List<Integer> ids = new ArrayList<>();
        for (Tag tag : tags) {
            ids.add(tag.getId());
        }
        return ids;
    }
}
