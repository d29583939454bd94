/*
 * Adds a fixed title header to horizontal native-ad listings, using the title and "more" strings
 * read from the arguments. No header is built when there is no title. The header is clickable,
 * reporting to this fragment, only when a "more" label exists; otherwise click handling is turned
 * off.
 */
package com.gardenor.puresocle.fragments.listings.base;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresocle.views.headers.ListingHeader;

public abstract class HorizontalFixHeaderReloadRecyclerFragment<T extends Parcelable> extends NativeAdsHorizontalReloadRecyclerFragment<T> implements ListingHeader.OnHeaderClickListener {

    protected String mTitle;
    protected String mMore;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Both strings are read before super.onCreate, so they are already set while the parent's
        // onCreate logic runs.
        mTitle = new BundleManager().from(this).extractTitleHeader();
        mMore = new BundleManager().from(this).extractTitleMore();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View getFixedHeader() {
        // An empty or null title yields a null header, which subclasses such as
        // MoviesRecyclerListFragment check for before decorating it.
        if (!TextUtils.isEmpty(mTitle)) {
            ListingHeader listingHeader = new ListingHeader(getContext());
            listingHeader.setTitle(mTitle);

            if (!TextUtils.isEmpty(mMore)) {
                listingHeader.setTitleMore(mMore);
                listingHeader.setOnHeaderClickListener(this);
            } else {
                listingHeader.setClickable(false);
            }

            return listingHeader;
        }
        return null;
    }
}
