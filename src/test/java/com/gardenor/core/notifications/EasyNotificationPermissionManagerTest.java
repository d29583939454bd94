/*
 * Checks, through the answers of check(), that the notification permission manager does not ask
 * while the permission is granted and, once it is denied, asks a single time after enough
 * launches. The manager singleton and the DataStore behind its prefs delegate are reset by
 * reflection before get(), so state left by earlier tests cannot change the counts.
 */
package com.gardenor.core.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EasyNotificationPermissionManagerTest {

    @Test
    public void asksOnceAfterTheLaunchCountAndNeverWhenGranted() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // A new process starts without them; Robolectric keeps the manager and its DataStore (with what an earlier
        // test's application stored there) from earlier tests.
        ReflectionHelpers.setStaticField(EasyNotificationPermissionManager.class, "INSTANCE", null);
        // prefs$delegate is the backing field Kotlin generates for the file's top-level delegated
        // prefs property, so the reset goes through that object.
        ReflectionHelpers.setField(ReflectionHelpers.getStaticField(EasyNotificationPermissionManagerKt.class, "prefs$delegate"),
                "INSTANCE", null);
        EasyNotificationPermissionManager manager = EasyNotificationPermissionManager.get(app);
        List<Boolean> answers = new ArrayList<>();

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        answers.add(check(manager, 1));
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        for (int launch = 0; launch < 3; launch++) {
            answers.add(check(manager, 2));
        }
        // The three denied checks with a limit of 2 give false, true, false: one ask, and none
        // after it.
        assertEquals(List.of(false, false, true, false), answers);
    }

    /**
     * Calls the suspending check from Java by passing the lambda's continuation to runBlocking,
     * which blocks until check returns.
     */
    private static boolean check(EasyNotificationPermissionManager manager, int maxLaunches) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> manager.check(maxLaunches, continuation));
    }
}
