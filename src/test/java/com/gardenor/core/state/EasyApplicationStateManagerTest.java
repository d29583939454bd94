/*
 * Checks the app-wide foreground/background tracker that follows activity lifecycles. setUp clears
 * its singleton so it binds to this test's Application, then adds a listener that records events.
 * The test shows that moving between activities reports nothing, that background is reported once
 * 700 ms of fake time have passed after the last stop, that the background timestamp is stored in
 * shared preferences, and that coming back reports the time spent away.
 */
package com.gardenor.core.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EasyApplicationStateManagerTest {

    private final List<String> events = new ArrayList<>();
    private EasyApplicationStateManager manager;

    @Before
    public void setUp() throws Exception {
        // The manager is a process singleton bound to the first Application; each test has a new one.
        Field instance = EasyApplicationStateManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so null is passed as the target object.
        instance.set(null, null);
        manager = EasyApplicationStateManager.get(ApplicationProvider.getApplicationContext());
        manager.addStateListener(new EasyApplicationStateListener() {
            @Override
            public void onBecameForeground(Activity toActivity, long millisInBackground) {
                events.add("foreground " + millisInBackground);
            }

            @Override
            public void onBecameBackground() {
                events.add("background");
            }
        });
    }

    @Test
    public void backgroundComesAfterTheDebounceAndIsStored() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        // Switching activities is no trip to the background.
        first.pause();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // The first activity stops only after the second has been set up, so some activity always
        // stays active and two seconds bring no event.
        first.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(events.isEmpty());
        assertTrue(manager.hasActiveActivity());

        long before = System.currentTimeMillis();
        second.pause().stop();
        // At 699 ms after the last stop the app still counts as foreground; the next millisecond
        // reaches 700 and brings the event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(699));
        assertFalse(manager.isAppInBackground());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("background"), events);
        assertTrue(manager.isAppInBackground());
        long stored = ApplicationProvider.<Application>getApplicationContext()
                .getSharedPreferences("easy_state_prefs", 0).getLong("lastBackgroundTimestamp", 0);
        assertEquals(stored, manager.getLastBackgroundTimestamp());
        assertTrue(stored >= before && stored <= System.currentTimeMillis());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        second.start().resume();
        // The five seconds advanced on the fake clock are reported as 5000 ms in background.
        assertEquals(List.of("background", "foreground 5000"), events);
        assertFalse(manager.isAppInBackground());
    }
}
