/*
 * Screen that shows a grid fragment under a toolbar whose title the caller passes in. openMe
 * writes the title into the launch intent through BundleManager, and createToolbarParams reads it
 * back from this activity's intent. The title therefore reaches the toolbar only when the screen
 * is started with that extra.
 */
package com.gardenor.puresocle.activities.home.lastyear;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.gardenor.core.coordinator.models.EasyToolbarParams;
import com.gardenor.puresocle.activities.base.BaseCoordinatorActivity;
import com.gardenor.puresocle.fragments.listings.lastyear.LastYearVerticalGridRecyclerFragment;
import com.gardenor.puresocle.utils.BundleManager;

/**
 * Grid of the news of a year ago under a toolbar title.
 */
public class LastYearListActivity extends BaseCoordinatorActivity {

    public static void openMe(Activity activity, String title) {
        Intent intent = new Intent(activity, LastYearListActivity.class);
        new BundleManager().attachTitle(title).into(intent);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the base activity's own creation comes first.
        activateHomeAsUp();
    }

    @Override
    public EasyToolbarParams createToolbarParams() {
        EasyToolbarParams params = super.createToolbarParams();
        // Reads back the title extra that openMe attached to the intent.
        params.title = new BundleManager().from(this).extractTitle();
        return params;
    }

    @Override
    public Fragment getContentFragment() {
        // The grid fragment takes no arguments, so the title changes only the toolbar and not
        // which news are shown.
        return LastYearVerticalGridRecyclerFragment.getInstance();
    }
}
