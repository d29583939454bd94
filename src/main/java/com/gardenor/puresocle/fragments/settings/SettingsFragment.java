/*
 * Main settings screen built from the preferences resource, with one click listener dispatching on
 * preference key to sharing, the Facebook page, legal text, the news filter sub-screen, the
 * consent dialog and the notification switch. The notification switch is kept in step with the
 * system: mHadSystemNotificationsEnabled records whether the system allowed notifications, and
 * onResume compares it with the current value to refresh the switch after the user returns from
 * system settings or a permission prompt. Both flags go into the saved state so this comparison
 * survives recreation.
 */
package com.gardenor.puresocle.fragments.settings;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.batch.android.Batch;
import com.batch.android.PushNotificationType;
import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.webview.WebViewActivity;
import com.gardenor.puresocle.helpers.CmpHelper;
import com.gardenor.puresocle.notification.NotificationPermissionUtil;
import com.gardenor.puresocle.utils.BatchUtil;
import com.gardenor.puresocle.utils.FragmentUtils;
import com.gardenor.puresocle.views.itemdecoration.SettingsItemDividerDecoration;
import com.gardenor.puresocle.views.preference.NotifPreference;
import com.gardenor.puresoclesdk.data.preferences.UserPreferences;
import com.gardenor.util.application.AppsUtil;
import com.gardenor.util.io.IOUtil;

import java.util.EnumSet;

public class SettingsFragment extends PreferenceFragmentCompat
{

    private static final String LIKE_FACEBOOK = "like_facebook";
    private static final String CONSENT = "consent";
    private static final String SHARE = "share";
    private static final String LEGAL_MENTION = "legal_mention";
    private static final String CUSTOM_NEWS = "custom_news";
    private static final String NOTIFICATIONS = "notifications";
    /**
     * Bundle keys for the two flags saved in onSaveInstanceState and restored in onCreate.
     */
    private static final String HAD_SYSTEM_NOTIF_ENABLED = "hadSystemNotifEnabled";
    private static final String NEEDS_NOTIF_SETTING_REFRESH = "needsNotifSettingsRefresh";
    private static final String INFOS = "infos";

    public static SettingsFragment getInstance()
    {
        return new SettingsFragment();
    }

    /**
     * Set when the user is sent to the system notification settings, so onResume refreshes the
     * switch on return even if the permission state compares equal.
     */
    private boolean mNeedsNotifSettingsRefresh;
    /**
     * System notification state as last seen, compared in onResume to detect changes made outside
     * the app.
     */
    private boolean mHadSystemNotificationsEnabled;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null)
        {
            mNeedsNotifSettingsRefresh = savedInstanceState.getBoolean(NEEDS_NOTIF_SETTING_REFRESH);
            mHadSystemNotificationsEnabled = savedInstanceState.getBoolean(HAD_SYSTEM_NOTIF_ENABLED);
        }
        else
        {
            // On a fresh start the current system state is the baseline; after recreation the
            // saved one is kept so a change made while away is still detected.
            mHadSystemNotificationsEnabled = areSystemNotificationsEnabled();
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
        addPreferencesFromResource(R.xml.preferences);

        //noinspection ConstantConditions
        int nbPreferences = getPreferenceScreen().getPreferenceCount();
        for(int i = 0; i < nbPreferences; i++)
        {
            //noinspection ConstantConditions
            getPreferenceScreen().getPreference(i).setOnPreferenceClickListener(mOnPreferenceClickListener);
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        //noinspection ConstantConditions
        getListView().addItemDecoration(new SettingsItemDividerDecoration());
    }

    /**
     * Registered as a field initializer so it exists before the fragment is created, as the
     * Activity Result API requires. Whatever the user answers, the notification row is redrawn to
     * show the new state.
     */
    private final ActivityResultLauncher<String> notifPermLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted ->
            {
                updateNotifSettingsAfterSystemSettings();
            });

    private Preference.OnPreferenceClickListener mOnPreferenceClickListener = preference ->
    {
        switch(preference.getKey())
        {
            case LIKE_FACEBOOK:
                likeFacebook();
                TagManager.ga().event(Category.SETTINGS, "Clic_like")
                        .label("Clic_like")
                        .tag();
                break;
            case SHARE:
                share();
                TagManager.ga().event(Category.SETTINGS, "Clic_share")
                        .label("Clic_share")
                        .tag();
                break;
            case LEGAL_MENTION:
                showLegalsMention();
                TagManager.ga().screen("More_Legal").tag();
                BatchUtil.INSTANCE.tagScreen("More_Legal");
                break;
            case NOTIFICATIONS:
                // When the system allows notifications, a tap toggles the switch and applies it to
                // Batch push display and to UserPreferences.
                if(areSystemNotificationsEnabled())
                {
                    TagManager.ga().screen("Notifications_manage").tag();
                    BatchUtil.INSTANCE.tagScreen("Notifications_manage");
                    NotifPreference notifPreference = (NotifPreference) preference;
                    SwitchCompat switchBtn = notifPreference.getSwitchCompat();
                    switchBtn.setChecked(!switchBtn.isChecked());
                    EnumSet<PushNotificationType> notifMode;
                    if(switchBtn.isChecked())
                    {
                        // Checked enables alerts, lights, sound and vibration; unchecked sets NONE,
                        // so pushes still arrive but are not displayed.
                        notifMode = EnumSet.of(PushNotificationType.ALERT, PushNotificationType.LIGHTS, PushNotificationType.SOUND, PushNotificationType.VIBRATE);
                    }
                    else
                    {
                        notifMode = EnumSet.of(PushNotificationType.NONE);
                    }
                    Batch.Push.setNotificationsType(notifMode);
                    // Stored with the same checked value just applied to Batch, so both stay in
                    // agreement.
                    UserPreferences.setNotifActivated(getContext(), switchBtn.isChecked());
                }
                else
                {
                    NotifPreference notifPreference = (NotifPreference) preference;
                    SwitchCompat switchBtn = notifPreference.getSwitchCompat();
                    if(switchBtn.isChecked())
                    {
                        // If it checked but the system is not allowing notifications, then it means
                        // it's an issue, so we let the switch checked.
                        // System settings will be refreshed when user comes back here
                        break;
                    }
                    // On Android 13 and above the runtime POST_NOTIFICATIONS prompt is shown;
                    // older versions have no such permission, so the user is sent to the system
                    // notification settings instead.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    {
                        notifPermLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                    }
                    else
                    {
                        // Set before leaving so onResume refreshes the switch when the user comes
                        // back.
                        mNeedsNotifSettingsRefresh = true;
                        Context context = requireContext();
                        Intent intent = NotificationPermissionUtil.getNotifPermissionIntent(context);
                        startActivity(intent);
                    }
                }
                break;
            case CUSTOM_NEWS:
                // Swaps the filter sub-screen into the home content container of the host
                // activity.
                FragmentUtils.replaceFragment(getActivity().getSupportFragmentManager(), R.id.easy_home_content_fragment, FilterNewsSettingsFragment.getInstance());
                break;
            case CONSENT:
                CmpHelper.displayCMPFromSettings((AppCompatActivity) getActivity());
                break;
        }
        // False reports the click as unhandled, leaving the default preference handling to run.
        return false;
    };

    /**
     * On Android 13 and above this reads the runtime notification permission; below that, whether
     * the app's notifications are enabled in system settings.
     */
    private boolean areSystemNotificationsEnabled()
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            return requireContext().checkCallingOrSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_GRANTED;
        }
        else
        {
            return NotificationManagerCompat.from(requireContext()).areNotificationsEnabled();
        }
    }

    /**
     * notifyChanged makes the NotifPreference rebind so its switch can reflect the current state;
     * the screen must contain the notifications key.
     */
    private void updateNotifSettingsAfterSystemSettings()
    {
        //noinspection ConstantConditions
        ((NotifPreference) getPreferenceScreen().findPreference(NOTIFICATIONS)).notifyChanged();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean(NEEDS_NOTIF_SETTING_REFRESH, mNeedsNotifSettingsRefresh);
        outState.putBoolean(HAD_SYSTEM_NOTIF_ENABLED, mHadSystemNotificationsEnabled);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Example: the baseline is true, the user turns notifications off in system settings and
        // returns; false now differs from true, so the row is refreshed. Clearing the flag keeps a
        // later resume with no change from refreshing again.
        if(mNeedsNotifSettingsRefresh || mHadSystemNotificationsEnabled != areSystemNotificationsEnabled())
        {
            mNeedsNotifSettingsRefresh = false;
            updateNotifSettingsAfterSystemSettings();
        }
        // Re-read after the refresh so the next resume compares against the current state.
        mHadSystemNotificationsEnabled = areSystemNotificationsEnabled();
    }

    private void copyInstallationId()
    {
        final String id = Batch.User.getInstallationID();

        ClipboardManager clipboardManager = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        if(clipboardManager != null)
        {
            ClipData clipData = ClipData.newPlainText("cid", id);
            clipboardManager.setPrimaryClip(clipData);
        }
    }

    private void likeFacebook()
    {
        Intent intent;
        final String facebookId = "FACEBOOK_PAGE_ID";
        // The package lookup throws when the Facebook app is not installed, which selects the
        // mobile web page instead of the app's page link.
        try
        {
            requireContext().getPackageManager()
                    .getPackageInfo("com.facebook.katana", 0);

            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("fb://page/%s", facebookId))); //on tente d'ouvrir facebook en natif
        }
        catch(Exception e)
        {
            e.printStackTrace();
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://m.facebook.com/%s", facebookId))); //sinon on ouvre dans le naviguateur
        }
        // If starting the chosen link fails, the web page link is started as a second try; a
        // failure there is not caught.
        try
        {
            requireContext().startActivity(intent);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://m.facebook.com/%s", facebookId)));
            requireContext().startActivity(intent);
        }
    }

    private void showLegalsMention()
    {
        // Opens the same terms page as CGUFragment, in a web view activity titled with the
        // settings string.
        WebViewActivity.openMe(getActivity(), getString(R.string.settings_cgu_title),
                Uri.parse("http://www.app-site.example/mobile/device/v2/android/cgu"));
    }

    private void share()
    {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        // The body is read from a raw resource as HTML and sent as styled text; the subject format
        // is filled with the application's name.
        String body = IOUtil.getRawTextFile(getContext(), R.raw.share_mail);
        i.putExtra(Intent.EXTRA_SUBJECT, String.format(getContext().getResources().getString(R.string.settings_share_mail_subject), AppsUtil.getApplicationName(getContext())));
        i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
        getContext().startActivity(i);
    }

}
