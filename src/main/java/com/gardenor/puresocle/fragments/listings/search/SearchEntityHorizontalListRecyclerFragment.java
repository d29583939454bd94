/*
 * Shows the people a search found as a horizontal entity list, tagging horizontal scrolls as
 * swipes on the search's star results. getInstance puts the entity list, the header title and the
 * source into the arguments. Loading and drawing are left to EntityHorizontalListRecyclerFragment,
 * and only the scroll hook is changed here.
 */
package com.gardenor.puresocle.fragments.listings.search;

import android.os.Parcelable;

import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.puresocle.fragments.listings.entity.EntityHorizontalListRecyclerFragment;
import com.gardenor.puresocle.models.tagging.GA.GAScreen;
import com.gardenor.puresocle.utils.BundleManager;

import java.util.ArrayList;

/**
 * Horizontal list of the people a search found, tagged as the search's stars results on swipe.
 */
public class SearchEntityHorizontalListRecyclerFragment extends EntityHorizontalListRecyclerFragment {

    public static SearchEntityHorizontalListRecyclerFragment getInstance(String titleHeader, ArrayList<? extends Parcelable> arrEntity, String source) {
        SearchEntityHorizontalListRecyclerFragment fragment = new SearchEntityHorizontalListRecyclerFragment();
        new BundleManager().attachParcelableList(arrEntity)
                .attachTitleHeader(titleHeader)
                .attachSource(source)
                .into(fragment);
        return fragment;
    }

    @Override
    protected void onScrollRecyclerView() {
        // Each call sends one UX "Swipe" analytics event labelled with the star results screen;
        // how often it fires depends on when the base class calls this hook.
        TagManager.ga()
                .event(Category.UX, "Swipe")
                .label(GAScreen.MORE_SEARCH_RESULTS_STARS)
                .tag();
    }
}
