/*
 * Shows a fixed list of entities from the arguments in a horizontal row, without any network
 * request. getInstance stores the list, the header title and the source, and onCreate reads them
 * back. requestPage then posts the stored list to the main thread as the single loaded page. The
 * adapter maps real data to EntityViewHolder and leaves other rows to the parent adapter, and
 * paging is off.
 */
package com.gardenor.puresocle.fragments.listings.entity;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gardenor.core.recycler.adapters.EasyAdapter;
import com.gardenor.core.recycler.models.DataContainer;
import com.gardenor.core.recycler.views.EasyRecyclerContainerView;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.fragments.listings.base.HorizontalFixHeaderReloadRecyclerFragment;
import com.gardenor.puresocle.fragments.listings.base.NativeAdsHorizontalReloadRecyclerFragment;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresocle.views.viewholder.entity.EntityViewHolder;
import com.gardenor.puresoclesdk.model.object.Entity;
import com.gardenor.util.thread.ThreadUtil;

import java.util.ArrayList;

/**
 * Horizontal list of the entities handed in the arguments (no request): one page, no ads, cells
 * that open the person.
 */
public class EntityHorizontalListRecyclerFragment extends HorizontalFixHeaderReloadRecyclerFragment<Entity> {

    private ArrayList<Entity> mEntities;
    /**
     * Handed to every cell when it is bound.
     */
    protected String mSource;

    public static EntityHorizontalListRecyclerFragment getInstance(String titleHeader, ArrayList<? extends Parcelable> arrEntity, String source) {
        EntityHorizontalListRecyclerFragment fragment = new EntityHorizontalListRecyclerFragment();
        new BundleManager().attachParcelableList(arrEntity)
                .attachTitleHeader(titleHeader)
                .attachSource(source)
                .into(fragment);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEntities = new BundleManager().from(this).extractParcelableList();
        mSource = new BundleManager().from(this).extractSource();
    }

    @Override
    public void requestPage(boolean refresh) {
        // The parent call runs first. The load is then posted instead of delivered inline, so
        // onPageLoaded runs after requestPage returns, as it would with a real request.
        super.requestPage(refresh);
        ThreadUtil.postInMainThread(new Runnable() {
            @Override
            public void run() {
                // The post may run after the fragment is detached; in that case the isAdded check
                // drops the load.
                if (isAdded()) {
                    onPageLoaded(mEntities);
                }
            }
        });
    }

    @Override
    public boolean isPageable() {
        // Both paging checks are off. The whole list is one page, so no further request follows
        // the first.
        return false;
    }

    @Override
    public boolean hasNextPage() {
        return false;
    }

    @Override
    public int getInnerPaddingSize() {
        // Uses the general listing side spacing instead of the horizontal listing spacing.
        return (int) getResources().getDimension(R.dimen.listing_recycler_space_side);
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
    protected Class<?> getDataClass() {
        return Entity.class;
    }

    @Override
    protected EasyAdapter<?> createAdapter(EasyRecyclerContainerView<Entity> container) {
        return new Adapter(container);
    }

    public class Adapter extends NativeAdsHorizontalReloadRecyclerFragment<Entity>.Adapter {

        public Adapter(EasyRecyclerContainerView<Entity> container) {
            super(container);
        }

        @Override
        protected int getDataViewType(DataContainer dataContainer, int position) {
            // Rows that are not real data keep the parent's view types.
            if (dataContainer.isRealData()) {
                return EntityViewHolder.LAYOUT_ID;
            }
            return super.getDataViewType(dataContainer, position);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(View view, ViewGroup parent, int viewType) {
            if (viewType == EntityViewHolder.LAYOUT_ID) {
                // Only the entity layout is built here; every other view type is left to the
                // parent.
                return new EntityViewHolder(view);
            }
            return super.onCreateViewHolder(view, parent, viewType);
        }

        /**
         * The cast assumes that only entity rows reach onBindData.
         */
        @Override
        protected void onBindData(RecyclerView.ViewHolder holder, Object data, int adapterPosition, int realPosition) {
            ((EntityViewHolder) holder).bind((Entity) data, mSource);
        }
    }
}
