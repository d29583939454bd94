/*
 * Checks that GameAnalytics events tagged through TagManager reach the hit log with a colon-joined
 * label and three numbered custom dimension slots, and that a slot number outside one to three is
 * refused.
 */
package com.gardenor.analytics.gameanalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import com.gardenor.analytics.AnalyticsTestBase;
import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.logging.Hit;
import java.util.Arrays;
import java.util.List;
import kotlin.Pair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameAnalyticsFeatureTest extends AnalyticsTestBase {

    @Test
    public void eventsAreLoggedWithTheirIdentifiersAndDimensions() throws Exception {
        TagManager.INSTANCE.addGameAnalytics("game-key", "secret", "1.0", new String[] {"coins"}, new String[] {"gem"},
                new String[][] {{"free", "paid"}}, false);
        GameAnalyticsFeature.INSTANCE.setCustomDimension(1, "paid");

        TagManager.game().resource("gem", "coins", "shop", -5).tag();
        Hit hit = nextHit();
        assertEquals("GameAnalytics", hit.getType());
        assertEquals("resource", hit.getMessage().getType());
        // The expected label is Sink, then the first, third and second string arguments of
        // resource(), then the amount -5, all joined by colons.
        assertEquals("Sink:gem:shop:coins:-5", hit.getMessage().getEventLabel());
        // Only slot 1 was set, so keys 01 to 03 are expected in order, with null for the unset 02
        // and 03.
        assertEquals(Arrays.asList(new Pair<>("01", "paid"), new Pair<>("02", null), new Pair<>("03", null)),
                hit.getMessage().getDimensions());

        TagManager.game().design(new String[] {"level", "start"}, 2.0).tag();
        // design() joins the path parts and the value 2.0 with colons.
        assertEquals("level:start:2.0", nextHit().getMessage().getEventLabel());
    }

    @Test
    public void onlyCustomDimensionsOneToThreeExist() {
        assertThrows(IllegalArgumentException.class, () -> GameAnalyticsFeature.INSTANCE.setCustomDimension(4, "paid"));
    }
}
