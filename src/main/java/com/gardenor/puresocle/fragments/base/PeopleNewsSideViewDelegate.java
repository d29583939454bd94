/*
 * Holds back the side list until the person arrives. createSideFragment returns null while no
 * person is stored, so the base class's showSideFragment adds nothing at view creation, and
 * setPeople calls it again to fill the side container.
 */
package com.gardenor.puresocle.fragments.base;

import androidx.fragment.app.Fragment;

import com.gardenor.puresocle.fragments.listings.news.PeopleNewsVerticalGridRecyclerFragment;
import com.gardenor.puresoclesdk.model.object.People;

/**
 * Side list of a person's news, shown once the person is loaded.
 */
public class PeopleNewsSideViewDelegate extends SideViewDelegate {

    private final long mEntityId;
    private final String mEntityType;
    private People mPeople;

    public PeopleNewsSideViewDelegate(Fragment fragment, long entityId, String entityType) {
        super(fragment);
        mEntityId = entityId;
        mEntityType = entityType;
    }

    public void setPeople(People people) {
        mPeople = people;
        showSideFragment();
    }

    @Override
    protected Fragment createSideFragment() {
        // Only the presence of the person is checked. The list itself is requested by the stored
        // id and entity type, not built from mPeople.
        return mPeople == null ? null : PeopleNewsVerticalGridRecyclerFragment.getInstance(mEntityId, mEntityType);
    }
}
