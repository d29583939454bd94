/*
 * Horizontal list of entities related to one People. The factory stores the list, header title,
 * People and source in the fragment arguments. onCreate reads the People back after the parent has
 * run, and every scroll event sends a swipe event tagged with that person's name and id.
 */
package com.gardenor.puresocle.fragments.listings.entity;

import android.os.Bundle;
import android.os.Parcelable;

import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.puresocle.models.tagging.GA.CustomDim;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresoclesdk.model.object.People;

import java.util.ArrayList;

public class PeopleEntityHorizontalListRecyclerFragment extends EntityHorizontalListRecyclerFragment {
    private People mPeople;

    public static PeopleEntityHorizontalListRecyclerFragment getInstance(String titleHeader, ArrayList<? extends Parcelable> arrEntity, People people, String source) {
        PeopleEntityHorizontalListRecyclerFragment fragment = new PeopleEntityHorizontalListRecyclerFragment();

        BundleManager bundleManager = new BundleManager();
        // All four values go through one BundleManager chain and are written into the fragment in
        // a single step.
        bundleManager.attachParcelableList(arrEntity)
            .attachTitleHeader(titleHeader)
            .attachPeople(people)
            .attachSource(source)
            .into(fragment);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundleSavedInstance) {
        super.onCreate(bundleSavedInstance);
        // The People is read after super.onCreate and is needed by onScrollRecyclerView.
        mPeople = new BundleManager().from(this).extractPeople();

    }

    @Override
    protected void onScrollRecyclerView() {
        // A "Swipe" event is sent on every call, labelled as a celebrity relation, with custom
        // dimensions for the person's name and id.
        TagManager.ga()
            .event(Category.UX, "Swipe")
            .label("Celebrity_relation")
            .customDimens(CustomDim.STAR_NAME, mPeople.getName())
            .customDimens(CustomDim.STAR_ID, String.valueOf(mPeople.getId()))
            .tag();
    }
}
