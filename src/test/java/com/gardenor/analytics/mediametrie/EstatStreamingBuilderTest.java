/*
 * Checks the eStat streaming builder by the hits it logs. When play, pause or stop notices repeat
 * the state before them, only the first is sent. Each hit carries the serial as its category and
 * the level variables as dimensions. An audience hit carries its serial and custom data.
 */
package com.gardenor.analytics.mediametrie;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.gardenor.analytics.AnalyticsTestBase;
import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.logging.Message;
import com.gardenor.analytics.mediametrie.streaming.EstatStreamingBuilder;
import fr.mediametrie.mesure.library.android.EstatStreamingTagger;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EstatStreamingBuilderTest extends AnalyticsTestBase {

    @Test
    public void repeatedPlayPauseOrStopIsSentOnce() throws Exception {
        TagManager.INSTANCE.initEstat("device-1");
        EstatStreamingBuilder streaming = TagManager.estat().streaming("serial-1", "Clip", 100, "http://video.test/clip.mp4", 60,
                EstatStreamingTagger.StreamingType.REPLAY, () -> 12, null, null);
        streaming.setVariable(1, "Home");

        streaming.notifyPlay();
        streaming.notifyPlay(20);
        streaming.notifyPause(30);
        streaming.notifyPause(31);
        streaming.notifyStop();
        streaming.notifyPlay(40);

        List<String> sent = new ArrayList<>();
        // Six notices give four hits: the second play and the second pause repeat the state before
        // them and are dropped, while a play after a stop is a change and is sent.
        for (int i = 0; i < 4; i++) {
            Message message = nextHit().getMessage();
            assertEquals("serial:serial-1", message.getEventCategory());
            assertEquals("Home", map(message.getDimensions()).get("level1"));
            sent.add(message.getEventLabel() + "@" + map(message.getAttributes()).get("position"));
        }
        assertEquals(List.of("PLAY@12", "PAUSE@30", "STOP@12", "PLAY@40"), sent);
    }

    @Test
    public void audienceHitCarriesSerialAndCustomData() throws Exception {
        TagManager.estat().audience("serial-2", "section=home").sendHit("home", null, null, null);

        Message message = nextHit().getMessage();
        assertEquals("audience", message.getType());
        assertEquals("serial:serial-2", message.getEventCategory());
        assertEquals("section=home", message.getEventAction());
    }
}
