/*
 * Checks which home header HeaderCappingManager.getLastSeen picks. Before any session it picks the
 * welcome header. After a session with no time in the background it picks none. As the last
 * background timestamp moves further back, it picks the three-day header and then the one-week
 * header. The session count goes through CRMManager, and the timestamp is written directly into
 * the state manager's preferences.
 */
package com.gardenor.puresocle.data.header;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.gardenor.core.state.EasyApplicationStateManager;
import com.gardenor.puresocle.crm.CRMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeaderCappingManagerTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        // The state manager is a process singleton bound to the first Application; each test has a new one.
        Field instance = EasyApplicationStateManager.class.getDeclaredField("instance");
        // setAccessible lets the reflective write reach the field whatever its declared access.
        instance.setAccessible(true);
        // A null static drops the earlier singleton, so the next use builds one with this test's
        // context.
        instance.set(null, null);
    }

    @Test
    public void homeHeaderFollowsTheWelcomeThenTheTimeAway() {
        HeaderCappingManager capping = new HeaderCappingManager(context);
        // Fresh install, no session yet: the welcome header.
        assertEquals(HeaderCappingManager.FIRST, capping.getLastSeen());

        // Records one session, which moves the manager out of its fresh-install case.
        CRMManager.get().updateNumberOfSessions(context);
        // Never sent to the background: no header.
        assertEquals(HeaderCappingManager.NONE, capping.getLastSeen());

        awaySince(TimeUnit.DAYS.toMillis(4));
        // Four days away is more than three days but less than a week, so the three-day header is
        // picked.
        assertEquals(HeaderCappingManager.THREEDAYS, capping.getLastSeen());
        awaySince(TimeUnit.DAYS.toMillis(8));
        // Eight days away passes the week, so the one-week header is picked.
        assertEquals(HeaderCappingManager.ONEWEEK, capping.getLastSeen());
    }

    /**
     * Stores "now minus millis" as the last background time, so getLastSeen sees exactly that long
     * away.
     */
    private void awaySince(long millis) {
        context.getSharedPreferences("easy_state_prefs", 0).edit()
                .putLong("lastBackgroundTimestamp", System.currentTimeMillis() - millis).commit();
    }
}
