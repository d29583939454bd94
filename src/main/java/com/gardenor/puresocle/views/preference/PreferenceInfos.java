/*
 * Displays a settings row that, when bound, fills a version line and a rights line from formatted
 * string resources.
 */
package com.gardenor.puresocle.views.preference;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.gardenor.puresocle.R;
import com.gardenor.util.application.AppsUtil;

public class PreferenceInfos extends Preference {


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PreferenceInfos(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public PreferenceInfos(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PreferenceInfos(Context context, AttributeSet attrs) {
        // The shorter constructors chain down to the three-argument one with a null attribute set
        // and a 0 style.
        this(context, attrs, 0);
    }

    public PreferenceInfos(Context context) {
        this(context, null);
    }


    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        // The super call binds the standard preference views before the custom text views are
        // filled.
        super.onBindViewHolder(holder);
        // Expects the preference's layout to contain version and rights TextViews. Otherwise
        // findViewById returns null and setText throws.
        TextView version = holder.itemView.findViewById(R.id.version);
        // The version is a literal written into the code and passed into the infos_version format,
        // not read from the package at runtime.
        version.setText(String.format(
                holder.itemView.getResources().getString(R.string.infos_version), "3.2.2"));

        TextView title = (TextView) holder.itemView.findViewById(R.id.rights);
        // The application name from AppsUtil fills the infos_rights format.
        title.setText(String.format(holder.itemView.getResources().getString(R.string.infos_rights), AppsUtil.getApplicationName(getContext())));
    }
}
