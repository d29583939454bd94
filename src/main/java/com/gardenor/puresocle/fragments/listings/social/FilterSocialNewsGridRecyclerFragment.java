/*
 * Base for the social news grids: it handles paging, the empty state, the banner and clicks, while
 * subclasses supply the request through sendRequest. requestPage raises mCurrentPage and passes a
 * subscriber whose onNext appends the page, shows the empty view when page 1 has no items, and
 * ends paging when a page has fewer than 10 items. The adapter draws each real item as a social
 * news cell with full width.
 */
package com.gardenor.puresocle.fragments.listings.social;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.core.recycler.adapters.EasyAdapter;
import com.gardenor.core.recycler.models.DataContainer;
import com.gardenor.core.recycler.views.EasyRecyclerContainerView;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.webview.SocialWebViewActivity;
import com.gardenor.puresocle.delegate.adapter.NewsAdapterDelegate;
import com.gardenor.puresocle.fragments.listings.base.VerticalOrientationGridRecyclerFragment;
import com.gardenor.puresocle.fragments.listings.base.VerticalReloadRecyclerFragment;
import com.gardenor.puresocle.models.tagging.GA.CustomDim;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresocle.views.viewholder.social.SocialNewsViewHolder;
import com.gardenor.puresoclesdk.model.container.FeedSocialNewsList;
import com.gardenor.puresoclesdk.model.object.Entity;
import com.gardenor.puresoclesdk.model.object.SocialNews;
import com.gardenor.puresoclesdk.rx.BaseSubscriber;
import com.gardenor.util.collection.IterUtil;

public abstract class FilterSocialNewsGridRecyclerFragment extends VerticalOrientationGridRecyclerFragment<SocialNews> implements View.OnClickListener {

    /**
     * Package-private so that subclasses in this package can pass the source from their own click
     * handlers.
     */
    String mSource;
    private ErrorEmptyObject mErrorEmptyObject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The padding getters below read this delegate, so they can only be called after onCreate.
        mAdapterDelegate = new NewsAdapterDelegate();
        mSource = new BundleManager().from(this).extractSource();
        // The empty state has an empty title, a social message and a social picture.
        mErrorEmptyObject = new ErrorEmptyObject("", getString(R.string.empty_social_message), R.drawable.picto_social_vide);
    }

    @Override
    public int getDecorationPaddingSide() {
        return mAdapterDelegate.getDecorationPaddingSide(getContext());
    }

    @Override
    public int getDecorationPaddingTopBottom() {
        return mAdapterDelegate.getDecorationPaddingTopBottom(getContext());
    }

    @Override
    public int getContainerPaddingSide() {
        return mAdapterDelegate.getContainerPaddingSide(getContext());
    }

    @Override
    public void onBannerClicked(View view) {
        super.onBannerClicked(view);
        TagManager.ga().event(Category.CRM, "Clic_Pub")
                .customDimens(CustomDim.AD_FROM, "Social_view")
                .label("Clic_Pub")
                .tag();
    }

    public void showEmptyView() {
        showError(ERROR_EMPTY, mErrorEmptyObject);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The banner loads only when the fragment becomes visible and both the recycler container
        // and the banner container exist.
        if (isVisibleToUser && this.mRecyclerViewContainer != null && getBannerContainer() != null) {
            loadBanner();
        }
    }

    @Override
    public void requestPage(boolean isReset) {
        super.requestPage(isReset);
        // The page number is raised before the call, so the request and the first-page check in
        // onNext both use the new value.
        sendRequest(++mCurrentPage, isReset, new BaseSubscriber<FeedSocialNewsList>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void error(Throwable e) {
                showError(e);
            }

            @Override
            public void onNext(FeedSocialNewsList feed) {
                // A null context means the fragment is detached, and then the result is dropped.
                if (getContext() != null) {
                    if (!IterUtil.isEmpty(feed.getSocialNews())) {
                        onPageLoaded(feed.getSocialNews());
                    } else if (mCurrentPage == 1)
                        showEmptyView();

                    // Example: a page of 7 items is shown and paging stops. A page of exactly 10
                    // keeps paging; if the next page is empty, nothing is added, no empty view
                    // appears because the page is 2, and paging stops.
                    if (feed.getSocialNews() == null || feed.getSocialNews().size() < 10) {
                        setHasNextPage(false);
                        onEmptyPageLoaded();
                    }
                }
            }
        });
    }

    /**
     * Implementations must deliver a FeedSocialNewsList to subs; the page, the page size and the
     * refresh flag are up to them.
     */
    protected abstract void sendRequest(int page, boolean isReset, BaseSubscriber subs);

    @Override
    protected void onReturn() {
        // No use
    }

    @Override
    protected boolean hasSwipeToRefresh() {
        return true;
    }

    @Override
    protected Class<?> getDataClass() {
        return Entity.class;
    }

    @Override
    protected EasyAdapter<?> createAdapter(EasyRecyclerContainerView easyRecyclerContainerView) {
        return new Adapter(easyRecyclerContainerView);
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() instanceof SocialNews)
            SocialWebViewActivity.openMe(getContext(), (SocialNews) view.getTag(), mSource, null);
    }

    /**
     * Returns null here; subclasses may override it to supply a header.
     */
    public ViewGroup getHeaderView() {
        return null;
    }

    protected class Adapter extends VerticalReloadRecyclerFragment.Adapter {

        public Adapter(EasyRecyclerContainerView easyRecyclerContainerView) {
            super(easyRecyclerContainerView);
        }

        @Override
        protected int getDataViewType(DataContainer dataContainer, int position) {
            if (dataContainer.isRealData()) {
                // Every real item uses the social cell; other containers fall back to the parent's
                // view type.
                return R.layout.cell_news_social;
            } else {
                return super.getDataViewType(dataContainer, position);
            }
        }

        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(View cellView, ViewGroup parent, int viewType) {
            return new SocialNewsViewHolder(cellView);
        }

        @Override
        protected void onBindData(RecyclerView.ViewHolder holder, Object data, int position, int viewType) {
            // The width is forced to match the parent before binding, whatever the cell layout
            // sets.
            holder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            ((SocialNewsViewHolder) holder).bind((SocialNews) data, FilterSocialNewsGridRecyclerFragment.this, null);
        }
    }
}
