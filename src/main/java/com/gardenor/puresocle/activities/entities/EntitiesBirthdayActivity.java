/*
 * Screen that shows the birthday entity grid under the inherited toolbar, titled from the
 * entities_birthday string. On creation it adds an up button and sends a screen-view tag to both
 * analytics services.
 */
package com.gardenor.puresocle.activities.entities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.gardenor.analytics.TagManager;
import com.gardenor.core.coordinator.models.EasyToolbarParams;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.base.BaseCoordinatorActivity;
import com.gardenor.puresocle.fragments.listings.entity.EntitiesGridRecyclerFragment;
import com.gardenor.puresocle.utils.BatchUtil;

public class EntitiesBirthdayActivity extends BaseCoordinatorActivity {

    public static void openMe(final Context context) {
        Intent intent = new Intent(context, EntitiesBirthdayActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called after super.onCreate, because the support action bar is only installed by the
        // parent's onCreate.
        activateHomeAsUp();
        TagManager.ga().screen("Homepage_Birthday").tag();
        BatchUtil.INSTANCE.tagScreen("Homepage_Birthday");
    }

    @Override
    public EasyToolbarParams createToolbarParams() {
        // Starting from the parent's params keeps its collapsing rule, and only the title is added
        // here.
        EasyToolbarParams params = super.createToolbarParams();
        params.title = getResources().getString(R.string.entities_birthday);
        return params;
    }

    @Override
    public Fragment getContentFragment() {
        return EntitiesGridRecyclerFragment.getInstance();
    }

}
