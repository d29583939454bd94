/*
 * Tests the order of the first-run flow: the consent notice must appear before any activity
 * starts, and accepting it launches NotificationOnboardingActivity. The test then builds the
 * onboarding from the started intent. It checks that "allow" requests the notification permission
 * and keeps the activity open, and that "later" finishes it. A polling await advances the main
 * looper until a lookup returns something.
 */
package com.gardenor.puresocle.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.test.core.app.ApplicationProvider;

import com.gardenor.puresocle.databinding.ActivityNotificationOnboardingBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class NotificationOnboardingActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * The helper tries up to 40 times. Each round advances the main looper clock by 100 ms, reads
     * the value and sleeps 50 ms of real time, so it covers 4 s of looper time before returning
     * null. The caller must handle that null.
     */
    private static <T> T await(Supplier<T> found) throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T value = found.get();
            if (value != null) return value;
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void theConsentNoticeComesFirstThenTheOnboardingAsksForNotifications() throws Exception {
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NotificationPermissionUtil.displayCmpAndNotifOnboarding(home);

        // getLatestAlertDialog gives null until a dialog exists, so await keeps polling until the
        // notice is shown.
        AlertDialog notice = await(() -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
        assertNotNull(notice);
        // peekNextStartedActivity leaves the queue as it is. A null here proves nothing was
        // launched before consent was given.
        assertNull(shadowOf(app).peekNextStartedActivity());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent started = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(NotificationOnboardingActivity.class.getName(), started.getComponent().getClassName());

        NotificationOnboardingActivity onboarding =
                Robolectric.buildActivity(NotificationOnboardingActivity.class, started).setup().get();
        ActivityNotificationOnboardingBinding binding =
                DataBindingUtil.findBinding(((ViewGroup) onboarding.findViewById(android.R.id.content)).getChildAt(0));
        binding.buttonAllow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(onboarding).getLastRequestedPermission().requestedPermissions[0]);
        // Requesting the permission must not close the onboarding.
        assertFalse(onboarding.isFinishing());

        binding.buttonLater.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(onboarding.isFinishing());
    }
}
