/*
 * Displays a grid of birthday entities fetched from ObservableCache.getBirthdays in pages of 30.
 * Each requestPage call advances the inherited page counter. Paging ends only when a page comes
 * back empty. An inner adapter binds every item to EntityGridViewHolder using the source string
 * stored by getInstance. The grid has no banner, zero side padding and a column count taken from
 * resources.
 */
package com.gardenor.puresocle.fragments.listings.entity;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.core.recycler.adapters.EasyAdapter;
import com.gardenor.core.recycler.models.DataContainer;
import com.gardenor.core.recycler.views.EasyRecyclerContainerView;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.fragments.listings.base.VerticalOrientationGridRecyclerFragment;
import com.gardenor.puresocle.fragments.listings.base.VerticalReloadRecyclerFragment;
import com.gardenor.puresocle.models.tagging.GA.CustomDim;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresocle.views.viewholder.entity.EntityGridViewHolder;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;
import com.gardenor.puresoclesdk.api.classic.PureSocleApiRequestParams;
import com.gardenor.puresoclesdk.model.container.FeedBirthday;
import com.gardenor.puresoclesdk.model.object.Entity;
import com.gardenor.puresoclesdk.rx.BaseSubscriber;
import com.gardenor.util.collection.IterUtil;

import java.util.ArrayList;

public class EntitiesGridRecyclerFragment extends VerticalOrientationGridRecyclerFragment {
    /**
     * Parcelable list read from the fragment arguments in onCreate.
     */
    ArrayList<Parcelable> mEntities;

    public static EntitiesGridRecyclerFragment getInstance() {
        EntitiesGridRecyclerFragment fragment = new EntitiesGridRecyclerFragment();

        BundleManager bundleManager = new BundleManager();
        // "birthdays_list" is stored as the source. Each cell binds with it, and onBannerClicked
        // reports the same value.
        bundleManager.attachSource("birthdays_list").into(fragment);

        return fragment;
    }

    @Override
    public void onCreate(Bundle bundleSavedInstance) {
        super.onCreate(bundleSavedInstance);

        // The list is read only after super.onCreate has run.
        mEntities = new BundleManager().from(this).extractParcelableList();
    }

    @Override
    public int getDecorationPaddingTopBottom() {
        return (int) getResources().getDimension(R.dimen.news_listing_space_decorations_top_bottom);
    }

    @Override
    public void requestPage(boolean newRequest) {
        super.requestPage(newRequest);

        sendRequest(++mCurrentPage, newRequest, new BaseSubscriber<FeedBirthday>() {
            @Override
            public void error(Throwable e) {
                showError(e);
            }

            @Override
            public void onNext(FeedBirthday feedEntity) {
                if (isAdded()) {
                    // Unlike the edito listing, a short page does not end paging. After a page of
                    // 12 items, one more request is sent, and only its empty result stops loading.
                    if (!IterUtil.isEmpty(feedEntity.getEntities())) {
                        onPageLoaded(feedEntity.getEntities());
                    } else {
                        setHasNextPage(false);
                        onEmptyPageLoaded();
                    }
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * No id is set, so the request depends only on the page, the page size and the refresh flag.
     */
    private void sendRequest(int page, boolean newRequest, BaseSubscriber subscriber) {
        PureSocleApiRequestParams pureSocleApiRequestParams = new PureSocleApiRequestParams();
        pureSocleApiRequestParams.page = page;
        pureSocleApiRequestParams.nbMax = 30;
        pureSocleApiRequestParams.forceRefresh = newRequest;

        ObservableCache.get().getBirthdays(pureSocleApiRequestParams).subscribe(subscriber);
    }

    @Override
    public void onBannerClicked(View view) {
        super.onBannerClicked(view);

        // The parent's click handling runs first. Then a CRM event records that the ad was clicked
        // from the birthdays list.
        TagManager.ga()
            .event(Category.CRM, "Clic_Pub")
            .customDimens(CustomDim.AD_FROM, "birthdays_list")
            .label("Clic_Pub")
            .tag();
    }

    //region adapter
    protected class Adapter extends VerticalReloadRecyclerFragment<Entity>.Adapter {

        /**
         * Adapter bound to this fragment's container view; every data item is an Entity.
         */
        public Adapter(EasyRecyclerContainerView<Entity> easyRecyclerContainerView) {
            super(easyRecyclerContainerView);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(View view, ViewGroup parent, int viewType) {
            return new EntityGridViewHolder(view);
        }

        /**
         * The source is read from the fragment arguments again on every bind and handed to the
         * view holder with the cast Entity.
         */
        @Override
        protected void onBindData(RecyclerView.ViewHolder vHolder, Object data, int position, int realPosition) {
            ((EntityGridViewHolder) vHolder).bind((Entity) data, new BundleManager().from(EntitiesGridRecyclerFragment.this).extractSource());
        }

        @Override
        protected int getDataViewType(DataContainer data, int position) {
            // Every data item uses the same people grid cell layout.
            return R.layout.cell_people_grid;
        }
    }
    //endregion adapter

    @Override
    protected EasyAdapter<?> createAdapter(EasyRecyclerContainerView recyclerViewGrid) {
        // The inherited list machinery draws its cells from the inner Adapter.
        return new Adapter(recyclerViewGrid);
    }

    @Override
    protected Class<?> getDataClass() {
        return Entity.class;
    }

    @Override
    public boolean hasBanner() {
        // This grid never shows a banner.
        return false;
    }

    @Override
    public int getNbColumns() {
        // The column count comes from a resource, so it can differ by device configuration.
        return getResources().getInteger(R.integer.vertical_list_entities_grid_columns);
    }

    @Override
    public int getContainerPaddingSide() {
        // Both the container and the decoration use zero side padding, so cells run to the edges.
        return 0;
    }

    @Override
    public int getDecorationPaddingSide() {
        return 0;
    }
}
