/*
 * Shows a paged, single-column vertical list of audience entries fetched through the cached API.
 * requestPage lets the base class hide the error view, then asks for the next page of at most 10
 * entries. A non-empty result appends rows, and an empty first page shows the empty state. Paging
 * stops once a page holds fewer than 10 entries. Each row wraps a freshly built ListAudienceView
 * in a container holder and hands it both its own entry and the fragment's whole data list. A DFP
 * header banner is set up with Criteo and prebid, while native inserts are off through empty index
 * arrays and null native args.
 */
package com.gardenor.puresocle.fragments.listings.audience;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.core.ads.google.admob.models.EasyAdMobNativeArgs;
import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs;
import com.gardenor.core.ads.google.dfp.models.EasyDfpNativeArgs;
import com.gardenor.core.recycler.adapters.EasyAdapter;
import com.gardenor.core.recycler.models.DataContainer;
import com.gardenor.core.recycler.views.EasyRecyclerContainerView;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.delegate.adapter.NewsAdapterDelegate;
import com.gardenor.puresocle.fragments.listings.base.BaseRecyclerFragment;
import com.gardenor.puresocle.fragments.listings.base.VerticalOrientationGridRecyclerFragment;
import com.gardenor.puresocle.fragments.listings.base.VerticalReloadRecyclerFragment;
import com.gardenor.puresocle.helpers.AdHelper;
import com.gardenor.puresocle.models.tagging.GA.CustomDim;
import com.gardenor.puresocle.utils.BatchUtil;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresocle.views.audience.ListAudienceView;
import com.gardenor.puresocle.views.viewholder.sections.header.ContainerViewHolder;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;
import com.gardenor.puresoclesdk.api.classic.PureSocleApiRequestParams;
import com.gardenor.puresoclesdk.model.container.FeedAudienceList;
import com.gardenor.puresoclesdk.model.object.Audience;
import com.gardenor.puresoclesdk.rx.BaseSubscriber;
import com.gardenor.util.collection.IterUtil;

public class AudienceListRecyclerFragment extends VerticalOrientationGridRecyclerFragment<Audience> {

    String mSource;
    private BaseRecyclerFragment<Audience>.ErrorEmptyObject mErrorEmptyObject;

    /**
     * Factory that stores the source through BundleManager so that onCreate can read it back with
     * extractSource.
     */
    public static AudienceListRecyclerFragment getInstance(String source) {
        AudienceListRecyclerFragment fragment = new AudienceListRecyclerFragment();
        new BundleManager().attachSource(source).into(fragment);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapterDelegate = new NewsAdapterDelegate();
        mSource = new BundleManager().from(this).extractSource();
        // The empty state has an empty title, the empty social message and its icon. It is built
        // in onCreate because getString needs the fragment to be attached.
        mErrorEmptyObject = new ErrorEmptyObject("", getString(R.string.empty_social_message), R.drawable.picto_social_vide);

    }

    @Override
    public int getDecorationPaddingTopBottom() {
        return (int) getResources().getDimension(R.dimen.news_listing_space_decorations_top_bottom);
    }

    @Override
    public int getContainerPaddingSide() {
        return (int) getResources().getDimension(R.dimen.news_vertical_listing_recycler_padding_side);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Screen tags go to both analytics and Batch each time the view is created.
        TagManager.ga().screen("Audience").tag();
        BatchUtil.INSTANCE.tagScreen("Audience");
    }


    public void showEmptyView() {
        showError(ERROR_EMPTY, mErrorEmptyObject);
    }

    @Override
    public EasyDfpBannerArgs getDfpBannerArgs() {
        EasyDfpBannerArgs easyDfpBannerArgs = new EasyDfpBannerArgs(
                requireContext(),
                getString(R.string.dfp_ad_unit_tag),
                new AdManagerAdRequest.Builder())
                .prebidAdapter(AdHelper.getPrebidAdapter(getString(R.string.prebid_request_id_tag_banner)))
                .withCriteo();

        easyDfpBannerArgs.addCustomTargeting(getString(R.string.dfp_key_target_position), getString(R.string.dfp_value_target_header));
        // The tag id targeting value is the literal 14, sent as a string.
        easyDfpBannerArgs.addCustomTargeting(getString(R.string.dfp_key_target_tag_id), String.valueOf(14));
        AdHelper.INSTANCE.addAppVersionTarget(easyDfpBannerArgs);

        return easyDfpBannerArgs;
    }

    @Override
    public void onBannerClicked(View view) {
        super.onBannerClicked(view);
        // A CRM click event is added after the base banner click handling.
        TagManager.ga().event(Category.CRM, "Clic_Pub").customDimens(CustomDim.AD_FROM, "Audience_home").label("Clic_Pub").tag();
    }

    @Override
    public void requestPage(boolean refresh) {
        super.requestPage(refresh);

        // The page number is pre-incremented. After a refresh the base class has reset
        // mCurrentPage to 0, so the first request asks for page 1, and later calls ask for 2, 3
        // and so on.
        sendRequest(++mCurrentPage, refresh, new BaseSubscriber<FeedAudienceList>() {
            @Override
            public void error(Throwable throwable) {
                showError(throwable);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(FeedAudienceList feed) {
                // The result is skipped when the fragment is detached, because getContext is then
                // null and no view can be updated.
                if (getContext() != null) {
                    // A non-empty page is appended. An empty page shows the empty view only when
                    // it is page 1; an empty later page just ends paging below.
                    if (!IterUtil.isEmpty(feed.getAudiences())) {
                        onPageLoaded(feed.getAudiences());
                    } else if (mCurrentPage == 1) {
                        showEmptyView();
                    }

                    // The load-more event is sent for every page after the first, whether or not
                    // it is empty.
                    if (mCurrentPage > 1) {
                        TagManager.ga().event(Category.UX, "Loadmore").label("Audience_Main").tag();
                    }

                    // With nbMax at 10, a page of 7 items is appended and then paging ends. A full
                    // page of 10 leaves hasNextPage untouched, so another request can follow even
                    // if that next page turns out empty.
                    if (IterUtil.isEmpty(feed.getAudiences()) || feed.getAudiences().size() < 10) {
                        setHasNextPage(false);
                        onEmptyPageLoaded();
                    }
                }
            }

        });
    }

    /**
     * The "< 10" check in onNext assumes the page size set here, so the two numbers have to change
     * together.
     */
    protected void sendRequest(int page, boolean refresh, BaseSubscriber subscriber) {
        PureSocleApiRequestParams requestParams = new PureSocleApiRequestParams();
        requestParams.page = page;
        requestParams.nbMax = 10;
        requestParams.forceRefresh = refresh;
        ObservableCache.get().getAudiences(requestParams).subscribe(subscriber);
    }

    @Override
    protected Class<?> getDataClass() {
        return Audience.class;
    }

    @Override
    protected EasyAdapter<?> createAdapter(EasyRecyclerContainerView<Audience> easyRecyclerView) {
        return new Adapter(easyRecyclerView);
    }

    @Override
    protected boolean hasSwipeToRefresh() {
        return true;
    }

    @Override
    public int getNbColumns() {
        // A single column makes the grid behave as a plain list.
        return 1;
    }

    @Override
    public int[] getInsertIndexes() {
        // Empty insert indexes and modes leave this list with no native ad slots.
        return new int[0];
    }

    @Override
    public int[] getInsertPositionModes() {
        return new int[0];
    }

    @Override
    public EasyDfpNativeArgs getDfpNativeAdArgs() {
        return null;
    }

    @Override
    public int getDecorationPaddingSide() {
        return 0;
    }

    @Override
    public EasyAdMobNativeArgs getAdMobNativeAdArgs() {
        return null;
    }

    public ViewGroup getHeaderView() {
        return null;
    }

    protected class Adapter extends VerticalReloadRecyclerFragment<Audience>.Adapter {

        public Adapter(EasyRecyclerContainerView easyRecyclerContainerView) {
            super(easyRecyclerContainerView);
        }

        @Override
        protected int getDataViewType(DataContainer dataContainer, int adapterPosition) {
            if (dataContainer.isRealData()) {
                // Real items use a view id rather than a layout as their view type. That works
                // because onCreateCellView below ignores the type and builds a bare FrameLayout,
                // with the row content created at bind time.
                return R.id.container_view_holder;
            } else {
                return super.getDataViewType(dataContainer, adapterPosition);
            }
        }

        @Override
        protected View onCreateCellView(ViewGroup parent, int viewType) {
            // A plain FrameLayout is returned for any view type; its content is attached in
            // onBindData.
            return new FrameLayout(getContext());
        }

        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(View view, ViewGroup parent, int viewType) {
            // Every view type gets a ContainerViewHolder.
            return new ContainerViewHolder(view);
        }

        @Override
        protected void onBindData(RecyclerView.ViewHolder holder, Object data, int adapterPosition, int realPosition) {
            ContainerViewHolder containerViewHolder = (ContainerViewHolder) holder;
            // A new ListAudienceView is created on each bind instead of being reused. It receives
            // the full data list along with its own entry, and the entry is also stored as the
            // view's tag.
            ListAudienceView container = new ListAudienceView(getContext());
            container.setAudience((Audience) data);
            container.setTag(data);
            container.setAudiences(AudienceListRecyclerFragment.this.getData());
            containerViewHolder.bind(container);
        }
    }

}
