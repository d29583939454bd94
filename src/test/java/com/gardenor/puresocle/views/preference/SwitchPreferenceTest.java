/*
 * Binds two switch preferences to their inflated rows the way a preference screen would, then
 * reads each switch's checked state. The notification switch should be on only when the
 * notification permission is granted and the stored setting is on. The hide-news switch mirrors
 * its stored flag. The test binds again after every permission or setting change so that the
 * switch reflects the new state.
 */
package com.gardenor.puresocle.views.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;
import androidx.test.core.app.ApplicationProvider;

import com.gardenor.puresocle.R;
import com.gardenor.puresoclesdk.data.preferences.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwitchPreferenceTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    private PreferenceViewHolder bind(SwitchPreference preference) {
        // Inflates with no parent and attach false, and wraps the row with createInstanceForTests,
        // so onBindViewHolder can run without a RecyclerView or preference screen.
        View row = LayoutInflater.from(app).inflate(preference.getLayoutResource(), null, false);
        PreferenceViewHolder holder = PreferenceViewHolder.createInstanceForTests(row);
        preference.onBindViewHolder(holder);
        return holder;
    }

    @Test
    public void notificationSwitchIsOnOnlyWithPermissionAndSetting() {
        NotifPreference preference = new NotifPreference(app);
        preference.setTitle("Notifications");

        // With the permission denied and the stored setting at its default, the switch must be
        // off.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        PreferenceViewHolder holder = bind(preference);
        assertEquals("Notifications", ((TextView) holder.findViewById(android.R.id.title)).getText().toString());
        assertFalse(preference.getSwitchCompat().isChecked());

        // Granting the permission alone turns the switch on, so the stored notification setting
        // defaults to on.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        bind(preference);
        assertTrue(preference.getSwitchCompat().isChecked());

        // The permission is still granted here, so turning the stored setting off must uncheck the
        // switch: both conditions are needed.
        UserPreferences.setNotifActivated(app, false);
        bind(preference);
        assertFalse(preference.getSwitchCompat().isChecked());
    }

    @Test
    public void hideNewsSwitchFollowsTheStoredSetting() {
        HideNewsPreference preference = new HideNewsPreference(app);

        // Before anything is stored, the hide-news flag reads as off.
        bind(preference);
        assertFalse(preference.getSwitchCompat().isChecked());

        UserPreferences.setHideFaitsDivers(app, true);
        bind(preference);
        assertTrue(preference.getSwitchCompat().isChecked());
        // This switch carries the id switchNotif, the same id the layout gives to the notification
        // switch.
        assertEquals(R.id.switchNotif, preference.getSwitchCompat().getId());
    }
}
