/*
 * Side list of an article pager. createSideFragment never returns null, so the side container is
 * filled as soon as a view with that container is created while the fragment is added. It passes
 * the article id, the pager's news list, its index and the header title on to
 * RelatedNewsVerticalListRecyclerFragment.
 */
package com.gardenor.puresocle.fragments.listings.news;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.gardenor.puresocle.fragments.base.SideViewDelegate;

import java.util.ArrayList;

/**
 * Side list of an article pager: the related news of the article, which follows the pager.
 */
public class LocalNewsSideViewDelegate extends SideViewDelegate {

    private final long mId;
    private final ArrayList<Parcelable> mNews;
    private final int mIndex;
    private final String mTitleHeader;

    public LocalNewsSideViewDelegate(Fragment fragment, long id, ArrayList<Parcelable> news, int index, String titleHeader) {
        super(fragment);
        mId = id;
        mNews = news;
        mIndex = index;
        mTitleHeader = titleHeader;
    }

    @Override
    protected Fragment createSideFragment() {
        return RelatedNewsVerticalListRecyclerFragment.getInstance(mId, mTitleHeader, mNews, mIndex);
    }
}
