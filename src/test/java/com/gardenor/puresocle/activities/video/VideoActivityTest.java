/*
 * Checks which player the video screen picks and when the screen closes. A video is looked up by
 * id in the first server page of videos, opened through openMe from a plain activity, and built
 * from the recorded intent. Video 601 gets the legacy player, which closes the screen on a
 * playback error, a close click or the end of play. Video 602 gets the Dailymotion player with the
 * video tab preroll and closes when the player mode becomes "hidden".
 */
package com.gardenor.puresocle.activities.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.gardenor.core.player.dailymotion.DailymotionPlayerFragment;
import com.gardenor.core.player.model.VideoQuality;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.LocalContent;
import com.gardenor.puresocle.views.ServerNews;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;
import com.gardenor.puresoclesdk.api.classic.PureSocleApiRequestParams;
import com.gardenor.puresoclesdk.model.object.Media;
import com.gardenor.webediads.player.fragments.PlayerFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalContent.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Requests page 1 with up to 20 videos and returns the one with the given id. An id outside
     * that page fails with an AssertionError.
     */
    private static Media video(long id) {
        PureSocleApiRequestParams params = new PureSocleApiRequestParams();
        params.nbMax = 20;
        params.page = 1;
        for (Media media : ServerNews.await(ObservableCache.get().getVideos(params)).getMedias()) {
            if (media.getId() == id) return media;
        }
        throw new AssertionError("no video " + id);
    }

    private static VideoActivity open(Media media) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VideoActivity.openMe(from, media, "Video");
        Intent intent = shadowOf(from).getNextStartedActivity();
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        // Runs the main looper so the player fragment the activity posts is in place before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void withoutDailymotionIdTheLegacyPlayerPlaysTheFileAndTheScreenClosesOnErrorCloseAndEnd() throws Exception {
        VideoActivity failed = open(video(601));
        Fragment player = failed.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(player instanceof PlayerFragment);
        // the pre-roll's VAST host is unreachable and the content server has no such file: the error closes the screen
        for (int i = 0; i < 500 && !failed.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(failed.isFinishing());

        // A new screen is opened for each closing path, since the previous one has already
        // finished.
        VideoActivity closed = open(video(601));
        ViewGroup root = (ViewGroup) closed.getSupportFragmentManager().findFragmentById(R.id.container).requireView();
        assertFalse(closed.isFinishing());
        // The player view's second child acts as the close control.
        root.getChildAt(1).performClick();
        assertTrue(closed.isFinishing());

        VideoActivity ended = open(video(601));
        // Calls the end callback directly instead of playing the file to its end.
        ended.onPlayerEnd();
        assertTrue(ended.isFinishing());
    }

    @Test
    public void withDailymotionIdTheDedicatedPlayerPlaysItWithTheVideoTabPrerollUntilHidden() {
        VideoActivity activity = open(video(602));
        Fragment player = activity.getSupportFragmentManager().findFragmentById(R.id.playerView);
        assertTrue(player instanceof DailymotionPlayerFragment);
        com.gardenor.core.player.model.Video playing = ((DailymotionPlayerFragment) player).getCurrentVideo();
        // For this player the source URL is the Dailymotion video id itself.
        assertEquals("x0demo1", playing.getSource(VideoQuality.DEFAULT).getUrlSource());
        // The preroll URL must begin with the video tab's ad unit string.
        assertTrue(playing.getPreRollUrl(), playing.getPreRollUrl().startsWith(activity.getString(R.string.dfp_ad_unit_preroll_video_tab)));
        assertFalse(activity.isFinishing());

        // Reporting the "hidden" mode finishes the screen.
        activity.onPlayerModeChanged("hidden");
        assertTrue(activity.isFinishing());
    }
}
