/*
 * Tests ShortcutsUtil.addDynamicShortcuts against Robolectric's ShortcutManager shadow. Manifest
 * and dynamic shortcuts together are expected to stay at four. Each step sets manifest shortcuts
 * through the shadow, calls the helper with a URI, and compares the sorted dynamic ids. Along the
 * way it checks the fallback label, the intent data, and that isAppOpenedByShortcut recognises the
 * built intent.
 */
package com.gardenor.util.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.gardenor.util.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShortcutsUtilTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private final ShortcutManager manager = context.getSystemService(ShortcutManager.class);

    private ShortcutInfo shortcut(String id, String uri, int rank) {
        return new ShortcutInfo.Builder(context, id).setShortLabel(id).setRank(rank)
                .setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).build();
    }

    /**
     * The ids are sorted, so comparisons don't depend on the order the manager returns.
     */
    private List<String> dynamicIds() {
        List<String> ids = new ArrayList<>();
        for (ShortcutInfo info : manager.getDynamicShortcuts()) {
            ids.add(info.getId());
        }
        Collections.sort(ids);
        return ids;
    }

    @Test
    public void addDynamicShortcutsKeepsFourWithManifestOnesSkipsKnownUrisAndTrimsLowestRanked() {
        shadowOf(manager).setManifestShortcuts(Collections.singletonList(shortcut("home", "app://home", 0)));
        manager.addDynamicShortcuts(Arrays.asList(
                shortcut("1", "app://article/1", 0), shortcut("2", "app://article/2", 1), shortcut("3", "app://article/3", 2)));

        // A shortcut for article/2 already exists, so the call changes nothing.
        ShortcutsUtil.addDynamicShortcuts(context, Uri.parse("app://article/2"), android.R.drawable.ic_menu_view, "Again");
        assertEquals(Arrays.asList("1", "2", "3"), dynamicIds());

        // One manifest and three dynamic shortcuts already make four. Adding article/4 drops "3",
        // whose rank 2 is the largest number and so the lowest ranked. The empty title falls back
        // to the no_title string.
        ShortcutsUtil.addDynamicShortcuts(context, Uri.parse("app://article/4"), android.R.drawable.ic_menu_view, "");
        assertEquals(Arrays.asList("1", "2", "4"), dynamicIds());
        // The last dynamic shortcut in the list is taken as the one just added.
        ShortcutInfo added = manager.getDynamicShortcuts().get(manager.getDynamicShortcuts().size() - 1);
        assertEquals(context.getString(R.string.no_title), added.getShortLabel().toString());
        assertEquals(Uri.parse("app://article/4"), added.getIntent().getData());
        assertTrue(ShortcutsUtil.isAppOpenedByShortcut(added.getIntent()));

        shadowOf(manager).setManifestShortcuts(Arrays.asList(
                shortcut("a", "app://a", 0), shortcut("b", "app://b", 1), shortcut("c", "app://c", 2), shortcut("d", "app://d", 3)));
        // With four manifest shortcuts there is no room. The helper adds nothing and leaves the
        // existing dynamic shortcuts untouched.
        ShortcutsUtil.addDynamicShortcuts(context, Uri.parse("app://article/5"), android.R.drawable.ic_menu_view, "Five");
        assertEquals(Arrays.asList("1", "2", "4"), dynamicIds());
    }
}
