package com.gardenor.puresocle.fragments.base;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.data.sections.models.PureSection;
import com.gardenor.puresocle.data.sections.models.PureSectionRecycler;
import com.gardenor.puresocle.views.base.FragmentContainer;
import com.gardenor.puresocle.views.headers.ListingHeader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

/**
 * Screen made of sections stacked in a vertical layout, built from the loaded object. Each section
 * gets one view, handed with its view type to initViewHolder: a fragment container for a section
 * list (its view type is then in mSectionViewTypes), a ListingHeader for a title (view type
 * R.layout.header_listing_view, the header's layout), a plain frame for any other section.
 */
public abstract class SectionsFragment extends BaseFragment {

    /**
     * Holds the sections' views; set by the subclass when it creates its view.
     */
    protected LinearLayout layout;
    /**
     * The object the sections were last built from.
     */
    protected Object dataObject;
    /**
     * View types of the sections shown by a child fragment.
     */
    protected Collection<Integer> mSectionViewTypes = new HashSet<>();

    public abstract ArrayList<PureSection> getSections(Object dataObject);

    public abstract Fragment getFragment(PureSectionRecycler section);

    public abstract void initViewHolder(View view, int viewType, PureSection section);

    /**
     * Replaces the shown sections by those of the loaded object.
     */
    public void onPageLoaded(Object dataObject) {
        this.dataObject = dataObject;
        if (layout == null || getContext() == null) {
            return;
        }
        layout.removeAllViews();
        mSectionViewTypes.clear();
        Context context = getContext();
        for (PureSection section : getSections(dataObject)) {
            int viewType = section.getViewType();
            View view;
            if (section instanceof PureSectionRecycler) {
                mSectionViewTypes.add(viewType);
                view = new FragmentContainer(context);
            } else if (viewType == R.id.title_view_holder) {
                view = new ListingHeader(context);
                viewType = R.layout.header_listing_view;
            } else {
                view = new FrameLayout(context);
            }
            layout.addView(view);
            initViewHolder(view, viewType, section);
        }
    }
}
