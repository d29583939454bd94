/*
 * Settings sub-screen for news filtering, inflated from the preferences_custom_news resource.
 * onCreatePreferences attaches one shared click listener to each top-level preference. The
 * listener acts on the key: for the HIDE_FAITS_DIVERS key it flips the row's switch and saves the
 * new state to UserPreferences. onViewCreated adds the settings divider decoration to the list.
 */
package com.gardenor.puresocle.fragments.settings;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.views.itemdecoration.SettingsItemDividerDecoration;
import com.gardenor.puresocle.views.preference.HideNewsPreference;
import com.gardenor.puresocle.views.preference.PreferenceFont;
import com.gardenor.puresoclesdk.data.preferences.UserPreferences;

public class FilterNewsSettingsFragment extends PreferenceFragmentCompat
{

    private static final String HIDE_FAITS_DIVERS = "hide_faits_divers";

    public static FilterNewsSettingsFragment getInstance()
    {
        return new FilterNewsSettingsFragment();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
        addPreferencesFromResource(R.xml.preferences_custom_news);
        int nbPreferences = getPreferenceScreen().getPreferenceCount();
        // Only direct children of the screen get the listener; preferences nested inside a
        // category would not.
        for(int i = 0; i < nbPreferences; i++)
        {
            getPreferenceScreen().getPreference(i).setOnPreferenceClickListener(mOnPreferenceClickListener);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        getListView().addItemDecoration(new SettingsItemDividerDecoration());
    }

    private Preference.OnPreferenceClickListener mOnPreferenceClickListener = preference ->
    {

        switch(preference.getKey())
        {
            case HIDE_FAITS_DIVERS:
                if(preference instanceof PreferenceFont)
                {
                    HideNewsPreference hideNewsPreference = (HideNewsPreference) preference;
                    SwitchCompat switchBtn = hideNewsPreference.getSwitchCompat();
                    // The switch is toggled by hand, and its new checked state is what gets
                    // stored.
                    switchBtn.setChecked(!switchBtn.isChecked());
                    UserPreferences.setHideFaitsDivers(getContext(), switchBtn.isChecked());
                }
                break;
        }

        // Returning false reports the click as not handled, leaving the default preference
        // handling to run.
        return false;
    };

}
