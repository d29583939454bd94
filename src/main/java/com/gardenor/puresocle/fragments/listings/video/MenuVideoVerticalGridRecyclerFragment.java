/*
 * Builds the main Videos screen: a simple video grid whose source is fixed to "Videos". Each
 * creation tags a "Videos" screen view with both analytics and Batch. Each load-more records a UX
 * event labelled "Videos_main".
 */
package com.gardenor.puresocle.fragments.listings.video;

import android.os.Bundle;

import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.puresocle.utils.BatchUtil;
import com.gardenor.puresocle.utils.BundleManager;

public class MenuVideoVerticalGridRecyclerFragment extends SimpleVideoVerticalGridRecyclerFragment {

    public static MenuVideoVerticalGridRecyclerFragment getInstance() {
        MenuVideoVerticalGridRecyclerFragment frag = new MenuVideoVerticalGridRecyclerFragment();

        new BundleManager()
                .attachSource("Videos")
                .into(frag);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tagged after `super.onCreate`, so the screen view is recorded on every creation of the
        // fragment, including recreation.
        TagManager.ga()
                .screen("Videos")
                .tag();

        BatchUtil.INSTANCE.tagScreen("Videos");
    }

    @Override
    public void requestPage(boolean clear) {
        // Only delegates, so paging behaves exactly as in
        // `SimpleVideoVerticalGridRecyclerFragment`.
        super.requestPage(clear);
    }

    @Override
    public void tagLoadMore() {
        TagManager.ga()
                .event(Category.UX, "Loadmore")
                .label("Videos_main")
                .tag();
    }
}
