/*
 * Screen listing a person's news as a grid under a toolbar title taken from string resources.
 * openMe stores the person's id and entity type in the intent through BundleManager.
 * getContentFragment reads both back and hands them to the grid fragment, so the grid's content
 * depends on those two extras alone.
 */
package com.gardenor.puresocle.activities.people;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.gardenor.core.coordinator.models.EasyToolbarParams;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.base.BaseCoordinatorActivity;
import com.gardenor.puresocle.fragments.listings.news.PeopleNewsVerticalGridRecyclerFragment;
import com.gardenor.puresocle.utils.BundleManager;

/**
 * Grid of the news of a person.
 */
public class NewsListActivity extends BaseCoordinatorActivity {

    public static void openMe(Activity activity, long id, String entityType) {
        Intent intent = new Intent(activity, NewsListActivity.class);
        new BundleManager().attachId(id).attachEntityType(entityType).into(intent);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activateHomeAsUp();
    }

    @Override
    public EasyToolbarParams createToolbarParams() {
        EasyToolbarParams params = super.createToolbarParams();
        // Unlike the title-driven list screens, the title comes from resources and the extras play
        // no part in it.
        params.title = getString(R.string.people_news_title_section);
        return params;
    }

    @Override
    public Fragment getContentFragment() {
        // The id and entity type are read together from the intent that openMe built, so the
        // fragment receives a matching pair.
        BundleManager extras = new BundleManager().from(this);
        return PeopleNewsVerticalGridRecyclerFragment.getInstance(extras.extractId(), extras.extractEntityType());
    }
}
