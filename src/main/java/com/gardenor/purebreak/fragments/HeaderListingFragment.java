/*
 * The list of headers travels in the fragment through getInstance and is read back in onCreate.
 * Each requestPage answers with that same list instead of fetching anything, and paging is turned
 * off, so one delivered page is the whole listing. The inner Adapter draws every real item with
 * the horizontal news cell. It passes the fragment as the click listener, so a tap comes back to
 * onClick. onClick opens the article pager at the tapped item's position in the list.
 */
package com.gardenor.purebreak.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gardenor.core.recycler.adapters.EasyAdapter;
import com.gardenor.core.recycler.models.DataContainer;
import com.gardenor.core.recycler.views.EasyRecyclerContainerView;
import com.gardenor.purebreak.R;
import com.gardenor.puresocle.activities.article.ArticleActivity;
import com.gardenor.puresocle.fragments.listings.base.HorizontalFixHeaderReloadRecyclerFragment;
import com.gardenor.puresocle.fragments.listings.base.NativeAdsHorizontalReloadRecyclerFragment;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresocle.views.viewholder.news.NewsViewHolder;
import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.gardenor.util.thread.ThreadUtil;

import java.util.ArrayList;

/**
 * Content of the home header: the header's articles in one horizontal row (no request, no ads).
 * A tap opens the article pager over them.
 */
public class HeaderListingFragment extends HorizontalFixHeaderReloadRecyclerFragment<Parcelable> implements View.OnClickListener {

    private ArrayList<Parcelable> mHeaders;

    public static HeaderListingFragment getInstance(ArrayList<Parcelable> headers) {
        HeaderListingFragment fragment = new HeaderListingFragment();
        // The headers are attached through BundleManager, the same helper onCreate uses to read
        // them back.
        new BundleManager().attachParcelableList(headers).into(fragment);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onClick checks this field for null before it uses it.
        mHeaders = new BundleManager().from(this).extractParcelableList();
    }

    @Override
    public void requestPage(boolean refresh) {
        super.requestPage(refresh);
        // The list is handed over inside a Runnable given to the main thread. isAdded is checked
        // when that Runnable runs, so a fragment that has been detached by then gets nothing.
        ThreadUtil.postInMainThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    // A refresh and a first load deliver the same list, so reloading shows the
                    // same headers again.
                    onPageLoaded(mHeaders);
                }
            }
        });
    }

    @Override
    public boolean isPageable() {
        // Together with hasNextPage returning false, this makes the single onPageLoaded call the
        // end of the listing.
        return false;
    }

    @Override
    public boolean hasNextPage() {
        return false;
    }

    @Override
    protected int getDfpNativeAdId() {
        return 0;
    }

    @Override
    protected int getAdMobNativeAdId() {
        return 0;
    }

    @Override
    public void onHeaderClicked(View view) {
    }

    @Override
    public void onClick(View view) {
        // Only views tagged with a NewsBase open the pager. indexOf finds the tapped item in
        // mHeaders by equals and gives the start page: the third header, for example, gives 2.
        if (view.getTag() instanceof NewsBase && mHeaders != null) {
            ArticleActivity.openMe((Activity) view.getContext(), ((NewsBase) view.getTag()).getId(), mHeaders,
                    mHeaders.indexOf(view.getTag()), getString(R.string.side_articles_list_title), "Home");
        }
    }

    @Override
    protected Class<?> getDataClass() {
        return NewsBase.class;
    }

    @Override
    protected EasyAdapter<?> createAdapter(EasyRecyclerContainerView<Parcelable> container) {
        return new Adapter(container);
    }

    public class Adapter extends NativeAdsHorizontalReloadRecyclerFragment<Parcelable>.Adapter {

        public Adapter(EasyRecyclerContainerView<Parcelable> container) {
            super(container);
        }

        @Override
        protected int getDataViewType(DataContainer dataContainer, int position) {
            // The layout id doubles as the view type, and onCreateViewHolder checks for that same
            // id. Containers that are not real data keep the base class's type.
            if (dataContainer.isRealData()) {
                return R.layout.cell_news_horizontal;
            }
            return super.getDataViewType(dataContainer, position);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(View view, ViewGroup parent, int viewType) {
            if (viewType == R.layout.cell_news_horizontal) {
                return new NewsViewHolder(view);
            }
            return super.onCreateViewHolder(view, parent, viewType);
        }

        /**
         * The casts hold for rows built with the news cell. The fragment is passed as the
         * listener, so taps arrive in onClick.
         */
        @Override
        protected void onBindData(RecyclerView.ViewHolder holder, Object data, int adapterPosition, int realPosition) {
            ((NewsViewHolder) holder).bind((NewsBase) data, HeaderListingFragment.this);
        }
    }
}
