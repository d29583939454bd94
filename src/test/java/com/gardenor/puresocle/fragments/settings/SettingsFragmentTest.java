/*
 * Tests SettingsFragment inside an activity whose content is a FrameLayout with the id
 * easy_home_content_fragment. show replaces that container's fragment and idles the main looper.
 * click performs a click on a preference by key and idles again. One test grants the notification
 * permission and walks the share, legal, notification and news filter rows; the other denies the
 * permission and checks that the switch asks for it.
 */
package com.gardenor.puresocle.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.test.core.app.ApplicationProvider;

import com.gardenor.analytics.TagManager;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.webview.WebViewActivity;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresocle.views.preference.NotifPreference;
import com.gardenor.puresoclesdk.data.preferences.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsFragmentTest {

    private Application app;
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        TagManager.init(app);
        TagManager.INSTANCE.addGATrackerId("UA-TEST");
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The container uses easy_home_content_fragment because the custom_news row replaces the
        // fragment in that container. The first test reads the replaced fragment back from it.
        FrameLayout content = new FrameLayout(activity);
        content.setId(R.id.easy_home_content_fragment);
        activity.setContentView(content);
    }

    private <F extends PreferenceFragmentCompat> F show(F fragment) {
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.easy_home_content_fragment, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private void click(PreferenceFragmentCompat fragment, String key) {
        // findPreference gives null for an unknown key, so a wrong key fails the test with a
        // NullPointerException on the next line.
        Preference preference = fragment.findPreference(key);
        preference.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rowsShareOpenTheLegalPageToggleNotificationsAndOpenTheNewsFilter() {
        // The permission is granted before the fragment is created, so the notification switch is
        // set up with the permission already in place.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        SettingsFragment settings = show(SettingsFragment.getInstance());
        // The count covers only the screen's direct children, so rows nested inside a category do
        // not change it.
        assertEquals(7, settings.getPreferenceScreen().getPreferenceCount());

        click(settings, "share");
        // getNextStartedActivity removes the intent it returns from the queue, so each click's
        // intent is read in turn with nothing left over from the row before.
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Découvrez l'application"));
        assertTrue(share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().startsWith("Bonjour,"));

        click(settings, "legal_mention");
        Intent legal = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), legal.getComponent().getClassName());
        // The legal row opens WebViewActivity with the same CGU URL that CGUFragment loads in
        // LegalPagesTest, titled with settings_cgu_title.
        assertEquals("http://www.app-site.example/mobile/device/v2/android/cgu", new BundleManager().from(legal).extractUri().toString());
        assertEquals(activity.getString(R.string.settings_cgu_title), new BundleManager().from(legal).extractTitle());

        NotifPreference notif = settings.findPreference("notifications");
        // With the permission granted and no stored value, the switch starts checked.
        assertTrue(notif.getSwitchCompat().isChecked());
        click(settings, "notifications");
        assertFalse(notif.getSwitchCompat().isChecked());
        // The click turns the switch off and also stores false.
        assertFalse(UserPreferences.getNotifActivated(app));

        click(settings, "custom_news");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.easy_home_content_fragment) instanceof FilterNewsSettingsFragment);
    }

    @Test
    public void withoutTheSystemPermissionTheSwitchAsksForIt() {
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        SettingsFragment settings = show(SettingsFragment.getInstance());
        NotifPreference notif = settings.findPreference("notifications");
        // Without the permission, the switch starts unchecked.
        assertFalse(notif.getSwitchCompat().isChecked());

        click(settings, "notifications");

        // The click stores the setting as on even though the permission is missing. It also starts
        // the platform's permission request for a result from the activity.
        assertTrue(UserPreferences.getNotifActivated(app));
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
    }
}
