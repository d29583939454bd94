/*
 * Checks cold-start detection: an activity counts as a cold start only if it is created before the
 * main looper has run after configureCustomStartTimeMeasure, and the start time is reported once
 * however often onStartFinished is called. Static flags are reset by reflection first; the test
 * then configures, idles and creates an activity, which is not a cold start. It then configures
 * again and creates one at once, which is.
 */
package com.gardenor.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EasyStartTimingMeasureManagerTest {

    public static class FirstActivity extends Activity implements ColdStartInfoReceiver {
        boolean coldStart;

        @Override
        public void onCreatedFromColdStart() {
            coldStart = true;
        }
    }

    @Test
    public void onlyAnActivityCreatedBeforeTheFirstMainLoopMessageIsAColdStartAndReportsItsTimeOnce() {
        Application application = ApplicationProvider.getApplicationContext();
        EasyStartTimingMeasureManager manager = EasyStartTimingMeasureManager.INSTANCE;
        // Each process starts with no start seen; Robolectric keeps them from an earlier test's app start.
        ReflectionHelpers.<AtomicBoolean>getStaticField(EasyStartTimingMeasureManager.class, "hasLoggedStartTime").set(false);
        ReflectionHelpers.setStaticField(EasyStartTimingMeasureManager.class, "isColdStart", false);
        List<Long> reported = new ArrayList<>();

        manager.configureCustomStartTimeMeasure(application, time -> Unit.INSTANCE);
        // Idling runs the main looper's pending messages and so closes the cold-start window.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Robolectric.buildActivity(FirstActivity.class).create().get().coldStart);
        manager.onStartFinished();

        manager.configureCustomStartTimeMeasure(application, time -> {
            reported.add(time);
            return Unit.INSTANCE;
        });
        // No idle comes between configuring and creating, so this activity is told it is a cold
        // start.
        assertTrue(Robolectric.buildActivity(FirstActivity.class).create().get().coldStart);
        manager.onStartFinished();
        // The repeated call must add no second report.
        manager.onStartFinished();

        assertEquals(1, reported.size());
        // The reported time is only checked to be non-negative, since its value depends on real
        // timing.
        assertTrue(reported.get(0) >= 0);
    }
}
