package com.gardenor.puresocle.activities.video;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.gardenor.core.player.dailymotion.DailymotionPlayerFragment;
import com.gardenor.puresocle.R;
import com.gardenor.puresoclesdk.model.object.Media;
import com.gardenor.webediads.player.fragments.PlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoActivityTest {

    private static VideoActivity open(Media media) {
        Application app = ApplicationProvider.getApplicationContext();
        VideoActivity.openMe(app, media, "Video");
        Intent intent = shadowOf(app).getNextStartedActivity();
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Media video(String dailymotionId) {
        Media media = new Media(42, "http://localhost/video/42.mp4");
        media.setDailyMotionId(dailymotionId);
        return media;
    }

    @Test
    public void withoutDailymotionIdTheLegacyPlayerPlaysAndItsCloseButtonEndsTheScreen() {
        VideoActivity activity = open(video(""));
        Fragment player = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(player instanceof PlayerFragment);
        ViewGroup root = (ViewGroup) player.requireView();
        View close = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof Button) close = root.getChildAt(i);
        }
        assertFalse(activity.isFinishing());
        close.performClick();
        assertTrue(activity.isFinishing());

        VideoActivity ended = open(video(""));
        ended.onPlayerEnd();
        assertTrue(ended.isFinishing());
        VideoActivity failed = open(video(""));
        failed.onMainContentVideoError(1, 0);
        assertTrue(failed.isFinishing());
    }

    @Test
    public void withDailymotionIdTheDedicatedPlayerPlaysUntilHidden() {
        VideoActivity activity = open(video("x7k2"));
        Fragment player = activity.getSupportFragmentManager().findFragmentById(R.id.playerView);
        assertTrue(player instanceof DailymotionPlayerFragment);
        assertFalse(activity.isFinishing());
        activity.onPlayerModeChanged("hidden");
        assertTrue(activity.isFinishing());
    }
}
