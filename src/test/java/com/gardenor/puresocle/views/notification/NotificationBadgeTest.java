/*
 * Checks the badge's displayed count: it shows the number as text, caps it at 30, clears and hides
 * itself at zero, and shows again for a later positive count. A separate test checks that an
 * outside request to change its text colour leaves the colour as it was.
 */
package com.gardenor.puresocle.views.notification;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationBadgeTest {

    @Test
    public void showsTheCountCappedAt30AndHidesAtZero() {
        NotificationBadge badge = new NotificationBadge(ApplicationProvider.getApplicationContext());

        badge.setBadgeNumber(7);
        assertEquals("7", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        // 45 is above the cap, so the text reads exactly "30", with no suffix.
        badge.setBadgeNumber(45);
        assertEquals("30", badge.getText().toString());

        // Zero is expected to empty the text and set GONE, not INVISIBLE, so the badge takes no
        // space.
        badge.setBadgeNumber(0);
        assertEquals("", badge.getText().toString());
        assertEquals(View.GONE, badge.getVisibility());

        badge.setBadgeNumber(3);
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void keepsItsTextColour() {
        NotificationBadge badge = new NotificationBadge(ApplicationProvider.getApplicationContext());
        // The colour is read before the red request so the test can show the badge keeps its own
        // colour afterwards.
        int colour = badge.getCurrentTextColor();

        badge.setTextColor(Color.RED);

        assertEquals(colour, badge.getCurrentTextColor());
    }
}
