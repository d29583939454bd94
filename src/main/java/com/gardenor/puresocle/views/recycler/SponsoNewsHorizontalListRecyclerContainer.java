/*
 * Shows a fixed list of sponsored news, given through init, as a single page. init passes the
 * title and logo URL to the base two-string init and keeps the list. The list is saved with
 * instance state and added on the main thread by requestPage. Taps go to the article screen
 * through the parent, marked with the "Home_sponso" source.
 */
package com.gardenor.puresocle.views.recycler;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.gardenor.puresocle.views.headers.ListingHeader;
import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.gardenor.util.thread.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Home strip of sponsored news: one page handed in by the caller, under a header that shows the
 * sponsor's logo (the "more" of the section is the logo's URL).
 */
public class SponsoNewsHorizontalListRecyclerContainer extends NewsHorizontalListRecyclerContainer {

    private static final String LIST = "list";

    private List<NewsBase> mList;

    public SponsoNewsHorizontalListRecyclerContainer(Context context) {
        super(context);
    }

    public void init(String title, String sponsoLogo, List<NewsBase> list) {
        // The logo URL lands in the base's mMore, which getFixedHeader reads back.
        init(title, sponsoLogo);
        mList = list;
    }

    @Override
    protected Class<?> getInnerDataClass() {
        return NewsBase.class;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mList != null) {
            // Copied into an ArrayList because the Bundle call takes one; a null list is skipped
            // and restores as null.
            outState.putParcelableArrayList(LIST, new ArrayList<>(mList));
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);
        mList = savedState.getParcelableArrayList(LIST);
    }

    @Override
    protected View getFixedHeader() {
        // No title means no header, even when a logo is set.
        if (TextUtils.isEmpty(mTitle)) {
            return null;
        }
        ListingHeader headerView = new ListingHeader(getContext());
        headerView.setTitle(mTitle);
        if (!TextUtils.isEmpty(mMore)) {
            headerView.setSponsoLogo(mMore);
        }
        headerView.setClickable(false);
        return headerView;
    }

    @Override
    public void requestPage(boolean first) {
        super.requestPage(first);
        ThreadUtil.postInMainThread(new Runnable() {
            @Override
            public void run() {
                // Posted so the adapter is only changed on the main thread.
                onPageLoaded(mList);
            }
        });
    }

    @Override
    protected String getSource() {
        // Replaces the parent's "Home" so taps from this strip can be told apart.
        return "Home_sponso";
    }

    @Override
    public boolean isPageable() {
        return false;
    }

    @Override
    public boolean hasNextPage() {
        return false;
    }

    @Override
    public void onHeaderClicked(View view) {
    }

    @Override
    protected int getAdMobNativeAdId() {
        return 0;
    }

    @Override
    protected int getDfpNativeAdId() {
        return 0;
    }
}
