/*
 * Drives the ConfigManager singleton through a full cycle: a config parsed by Gson with two themed
 * tags is set, saved, cleared, then reloaded from storage. Themes are then looked up both by tag
 * id and through an article's tags. init must run before getInstance. save must run before the
 * null update, or loadLastConfig would have nothing to read.
 */
package com.gardenor.puresocle.data.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.gardenor.puresocle.R;
import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.gardenor.puresoclesdk.model.object.config.TagTheme;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class ConfigManagerTest {

    /**
     * Only tags 40 and 911 carry a theme. The lookups below rely on 912 and 280 having none.
     */
    private static final String CONFIG = "{\"conf\":{\"tags\":["
            + "{\"id\":40,\"name\":\"News\",\"toIndex\":true,\"theme\":{\"background_color\":\"#101820\",\"title_color\":\"#ffffff\",\"date_color\":\"#ffd166\"}},"
            + "{\"id\":911,\"name\":\"Cinéma\",\"toIndex\":true,\"theme\":{\"background_color\":\"#0d47a1\",\"title_color\":\"#ffffff\",\"date_color\":\"#90caf9\"}}]}}";

    @Test
    public void theSavedConfigIsRestoredAndGivesTheTagThemes() {
        ConfigManager.init(ApplicationProvider.getApplicationContext());
        ConfigManager manager = ConfigManager.getInstance();
        manager.updateConfig(new Gson().fromJson(CONFIG, com.gardenor.puresoclesdk.model.object.config.Config.class));
        manager.save();
        // Clearing the in-memory config shows that the themes read afterwards come from storage
        // and not from the object still held.
        manager.updateConfig(null);
        assertNull(manager.getThemeForTagId(911));

        manager.loadLastConfig();
        assertTrue(manager.configHasTags());
        TagTheme cinema = manager.getThemeForTagId(911);
        assertEquals("#0d47a1", cinema.getBackgroundColor());
        // Besides the hex string, the Cinéma theme is expected to give a color resource, which the
        // JSON does not carry.
        assertEquals(R.color.tag_background_cinema, cinema.getBackgroundResources());
        assertNull(manager.getThemeForTagId(912));

        // An article without a themed tag takes the theme of tag 40.
        NewsBase news = new Gson().fromJson("{\"id\":1,\"tags\":[{\"id\":280,\"name\":\"musique\",\"toIndex\":true}]}", NewsBase.class);
        // getTagTheme only looks at the article's own tags, so tag 280, which has no theme, gives
        // null. The fallback to tag 40 happens only in getArticleTagTheme.
        assertNull(manager.getTagTheme(news));
        assertEquals("#101820", manager.getArticleTagTheme(news).getBackgroundColor());
        // The tag name "musique" comes back with its first letter upper-cased.
        assertEquals("Musique", manager.getRelevantTagName(news));
    }
}
