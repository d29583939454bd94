/*
 * Hosts FilterNewsSettingsFragment in a plain AppCompatActivity and checks that each click on the
 * hide_faits_divers row flips both the row's switch and the value stored in UserPreferences.
 */
package com.gardenor.puresocle.fragments.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import com.gardenor.puresocle.views.preference.HideNewsPreference;
import com.gardenor.puresoclesdk.data.preferences.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterNewsSettingsFragmentTest {

    @Test
    public void hideFaitsDiversRowTogglesTheStoredFilter() {
        Application app = ApplicationProvider.getApplicationContext();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FilterNewsSettingsFragment filter = FilterNewsSettingsFragment.getInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, filter).commitNow();
        // commitNow attaches the fragment at once. Idling the main looper then runs the work
        // posted while the preference list is built, before the switch is read.
        shadowOf(Looper.getMainLooper()).idle();
        HideNewsPreference row = filter.findPreference("hide_faits_divers");
        // A fresh Robolectric application has no stored value, so the row starts unchecked.
        assertFalse(row.getSwitchCompat().isChecked());

        row.performClick();
        assertTrue(row.getSwitchCompat().isChecked());
        assertTrue(UserPreferences.getHideFaitsDivers(app));

        // The second click must set the stored value back to false, which shows the row toggles
        // the value rather than only setting it.
        row.performClick();
        assertFalse(UserPreferences.getHideFaitsDivers(app));
    }
}
