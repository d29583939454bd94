/*
 * The search query travels in the intent extras. openMe attaches it, createToolbarParams reads it
 * back as the toolbar title, and getContentFragment reads it again to build the search result
 * fragment. Each of these reads makes a new BundleManager from this activity rather than keeping
 * the query in a field.
 */
package com.gardenor.puresocle.activities.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.gardenor.core.coordinator.models.EasyToolbarParams;
import com.gardenor.puresocle.activities.base.BaseCoordinatorActivity;
import com.gardenor.puresocle.fragments.listings.search.SearchNewsVerticalListRecyclerFragment;
import com.gardenor.puresocle.utils.BundleManager;

/**
 * All the articles found for a search query, under the query as title.
 */
public class ArticleListActivity extends BaseCoordinatorActivity {

    public static void openMe(Activity activity, String query) {
        Intent intent = new Intent(activity, ArticleListActivity.class);
        new BundleManager().attachQuery(query).into(intent);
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
        // The query string itself becomes the title. For example, a search for "garden" shows
        // "garden" in the toolbar.
        params.title = new BundleManager().from(this).extractQuery();
        return params;
    }

    @Override
    public Fragment getContentFragment() {
        return SearchNewsVerticalListRecyclerFragment.getInstance(new BundleManager().from(this).extractQuery());
    }
}
