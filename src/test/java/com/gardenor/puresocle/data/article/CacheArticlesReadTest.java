/*
 * Checks with Robolectric that CacheArticlesRead writes its read marks and notification-shown
 * marks through the application context, and that a second instance gets them back with
 * restoreAll. Each test saves from one instance and restores into a new one, so an assertion only
 * passes for what actually reached storage. The last test expects no earlier test's save to be
 * visible.
 */
package com.gardenor.puresocle.data.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheArticlesReadTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void readMarksSurviveSaveAndRestore() {
        CacheArticlesRead cache = new CacheArticlesRead();
        cache.addArticle(1001);
        // Id 0 is added like any other id, yet the restore below expects it not to be read, so a
        // zero id does not come back after the save.
        cache.addArticle(0);
        // A notification mark is kept apart from read marks: 1002 is later expected to be shown
        // but not read.
        cache.addArticleNotificationShow(1002);
        assertTrue(cache.saveAll(context));

        CacheArticlesRead restored = new CacheArticlesRead();
        restored.restoreAll(context);
        assertTrue(restored.isAlreadyRead(1001));
        assertFalse(restored.isAlreadyRead(0));
        assertFalse(restored.isAlreadyRead(1002));
        assertTrue(restored.isNotificationShown(1002));
    }

    @Test
    public void onlyTheThreeHundredHighestIdsAreKept() {
        CacheArticlesRead cache = new CacheArticlesRead();
        // Adds ids 1 to 350. Keeping the 300 highest drops 1 through 50, so 50 is the last id lost
        // and 51 the first kept.
        for (long id = 1; id <= 350; id++) {
            cache.addArticle(id);
        }
        cache.saveAll(context);

        CacheArticlesRead restored = new CacheArticlesRead();
        restored.restoreAll(context);
        assertEquals(300, restored.getArticleCache().size());
        assertFalse(restored.isAlreadyRead(50));
        assertTrue(restored.isAlreadyRead(51));
        assertTrue(restored.isAlreadyRead(350));
    }

    @Test
    public void aMissingFileRestoresAnEmptyCache() {
        CacheArticlesRead cache = new CacheArticlesRead();
        cache.addArticle(7);
        // restoreAll with nothing saved replaces what is in memory. The id added just above is
        // gone afterwards, so a restore clears the cache rather than merging into it.
        cache.restoreAll(context);
        assertEquals(0, cache.getArticleCache().size());
    }
}
