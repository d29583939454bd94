/*
 * Shows a single-column, paged list of short "flash info" news items. Each requestPage call
 * advances mCurrentPage and asks ObservableCache for that page, 20 items at a time. The subscriber
 * then either appends the returned items or, when the page is empty, marks the end of the list.
 * The inner Adapter gives every item the flash-info cell layout and binds it with
 * FlashInfoViewHolder.
 */
package com.gardenor.puresocle.fragments.listings.flashinfo;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.core.recycler.adapters.EasyAdapter;
import com.gardenor.core.recycler.views.EasyRecyclerContainerView;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.fragments.listings.base.VerticalReloadRecyclerFragment;
import com.gardenor.puresocle.models.tagging.GA.Perflogs.GAPerfLogs;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresocle.views.viewholder.base.BaseViewHolder;
import com.gardenor.puresocle.views.viewholder.flashInfo.FlashInfoViewHolder;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;
import com.gardenor.puresoclesdk.api.classic.PureSocleApiRequestParams;
import com.gardenor.puresoclesdk.model.container.FeedNewsList;
import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.gardenor.puresoclesdk.rx.BaseSubscriber;
import com.gardenor.util.collection.IterUtil;

public class FlashInfoVerticalListRecyclerFragment extends VerticalReloadRecyclerFragment<NewsBase> {

    /**
     * Attaches the given source to the new fragment's arguments through BundleManager before
     * handing it back.
     */
    public static FlashInfoVerticalListRecyclerFragment getInstance(String source) {
        FlashInfoVerticalListRecyclerFragment fragment = new FlashInfoVerticalListRecyclerFragment();
        new BundleManager().attachSource(source).into(fragment);
        return fragment;
    }

    // <editor-fold desc="Resources & Configuration">
    @Override
    public int getDecorationPaddingSide() {
        // Cells get no side decoration, so the horizontal margin comes only from the container
        // padding below.
        return 0;
    }

    @Override
    public int getDecorationPaddingTopBottom() {
        return (int) getResources().getDimension(R.dimen.news_listing_space_decorations_top_bottom);
    }

    @Override
    public int getContainerPaddingSide() {
        return (int) getResources().getDimension(R.dimen.news_vertical_listing_recycler_padding_side_drawer);
    }

    /**
     * Handing the RecyclerView its current adapter again makes it drop its existing cell views and
     * bind new ones for the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The null check covers a configuration change that arrives before any adapter has been
        // created.
        if (getAdapter() != null) {
            getRecyclerView().setAdapter(getAdapter());
        }
    }

    @Override
    public int getNbColumns() {
        return 1;
    }

    @Override
    protected EasyAdapter<?> createAdapter(EasyRecyclerContainerView<NewsBase> container) {
        return new Adapter(container);
    }

    @Override
    protected Class<?> getDataClass() {
        return NewsBase.class;
    }

    // </editor-fold>

    // <editor-fold desc="Load more">
    @Override
    public void requestPage(boolean force) {
        // The base class runs first, and only then does the perf-log loading-start broadcast go
        // out and the request get sent.
        super.requestPage(force);
        GAPerfLogs.broadcastDataLoadingStarted(getContext());

        // The page counter is pre-incremented, so it is advanced before the request goes out, even
        // when sendRequest later skips the call because the fragment is detached; starting from 0,
        // the first request asks for page 1.
        sendRequest(++mCurrentPage, force, new BaseSubscriber<FeedNewsList>() {
            @Override
            public void onNext(FeedNewsList feedNewsList) {
                // The response can arrive after the fragment has been detached, so the list is
                // only touched while it is still added.
                if (isAdded()) {
                    // A null or empty news list is treated as the end of the feed: paging stops
                    // and the base class is told an empty page arrived.
                    if (!IterUtil.isEmpty(feedNewsList.getNews())) {
                        onPageLoaded(feedNewsList.getNews());
                    } else {
                        setHasNextPage(false);
                        onEmptyPageLoaded();
                    }

                    // This reads mCurrentPage when the response arrives, so the load-more event
                    // fires for page 2 onwards and never for the first page.
                    if (mCurrentPage > 1) {
                        TagManager.ga().event(Category.UX, "Loadmore").label("FlashInfo_Main").tag();
                    }
                }
            }

            @Override
            public void error(Throwable e) {
                // The error is shown only while a context exists, so a detached fragment does not
                // try to show it.
                if (getContext() != null) {
                    showError(e);
                }
            }

            @Override
            public void onCompleted() {}
        });
    }

    /**
     * Sends nothing when the fragment is not added, and in that case the observer gets no callback
     * at all; forceRefresh is passed straight through to the cache.
     */
    public void sendRequest(int page, boolean force, BaseSubscriber<FeedNewsList> observer) {
        if (isAdded()) {
            PureSocleApiRequestParams params = new PureSocleApiRequestParams();
            params.page = page;
            params.nbMax = 20;
            params.forceRefresh = force;
            ObservableCache.get().getFlashInfo(params).subscribe(observer);
        }
    }

    protected String getSource() {
        return "Flash_info_list";
    }

    protected class Adapter extends VerticalReloadRecyclerFragment<NewsBase>.Adapter {

        public Adapter(EasyRecyclerContainerView<NewsBase> recyclerContainer) {
            super(recyclerContainer);
        }

        @Override
        protected int getDataViewType(Object data, int index) {
            // Every data item maps to the flash-info cell, whatever its content or index.
            return R.layout.cell_binding_flash_info;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(View view, ViewGroup parent, int viewType) {
            if (viewType == R.layout.cell_binding_flash_info) {
                return new FlashInfoViewHolder(view);
            }
            // Any other view type reaching this adapter gets a plain BaseViewHolder.
            return new BaseViewHolder<>(view);
        }

        @Override
        protected void onBindData(RecyclerView.ViewHolder holder, Object object, int position, int viewType) {
            // Only flash-info cells are bound here; holders for other view types are left
            // untouched.
            if (viewType == R.layout.cell_binding_flash_info) {
                FlashInfoViewHolder vh = (FlashInfoViewHolder) holder;
                vh.bind((NewsBase) object);
            }
        }



    }

    // </editor-fold>
}
