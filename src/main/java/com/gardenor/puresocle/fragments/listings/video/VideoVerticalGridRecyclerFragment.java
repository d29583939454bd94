/*
 * Abstract base for vertical video grids. It supplies grid spacing from dimension resources and
 * declares `Feed` as the data class. Its adapter renders real data rows with `cell_video` through
 * `VideoViewHolder`, and every holder gets the source string from the fragment arguments.
 * Subclasses provide the page requests; banner clicks are passed to the superclass and then tagged
 * as an ad click from "Videos".
 */
package com.gardenor.puresocle.fragments.listings.video;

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
import com.gardenor.puresocle.views.viewholder.video.VideoViewHolder;
import com.gardenor.puresoclesdk.model.container.Feed;
import com.gardenor.puresoclesdk.model.object.Media;

public abstract class VideoVerticalGridRecyclerFragment extends VerticalOrientationGridRecyclerFragment {


    @Override
    public int getDecorationPaddingSide() {
        // `getDimension` returns pixels as a float; the cast truncates, so 12.75 px becomes 12.
        return (int) getResources().getDimension(R.dimen.video_listing_space_decorations_side);
    }

    @Override
    public int getDecorationPaddingTopBottom() {
        return (int) getResources().getDimension(R.dimen.video_listing_space_decorations_top_bottom);
    }

    @Override
    public int getContainerPaddingSide() {
        return (int) getResources().getDimension(R.dimen.video_vertical_listing_recycler_padding_side);
    }

    @Override
    public int getContainerPaddingTopBottom() {
        // Top-and-bottom container padding reuses the dimension named for the top only.
        return (int) getResources().getDimension(R.dimen.video_vertical_listing_recycler_padding_top);
    }

    @Override
    protected Class<?> getDataClass() {
        return Feed.class;
    }

    @Override
    protected EasyAdapter<?> createAdapter(EasyRecyclerContainerView container) {
        return new Adapter(container);
    }

    @Override
    public void onBannerClicked(View view) {
        // Superclass click handling runs first, then the CRM "Clic_Pub" event is recorded with the
        // "Videos" origin.
        super.onBannerClicked(view);

        TagManager.ga().event(Category.CRM, "Clic_Pub")
                .customDimens(CustomDim.AD_FROM, "Videos")
                .label("Clic_Pub")
                .tag();
    }

    /**
     * Extends the reload adapter, which handles non-data rows; this adapter only swaps in the
     * video cell.
     */
    protected class Adapter extends VerticalReloadRecyclerFragment.Adapter {

        public Adapter(EasyRecyclerContainerView container) {
            super(container);
        }

        @Override
        protected int getDataViewType(DataContainer dataContainer, int viewType) {
            // Real data rows use the layout id as their view type, and `onCreateViewHolder`
            // receives that id back. Any other container falls through to the parent's type.
            if (dataContainer.isRealData()) {
                return R.layout.cell_video;
            }

            return super.getDataViewType(dataContainer, viewType);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(View itemView, ViewGroup parent, int viewType) {
            // Builds a `VideoViewHolder` for whatever view type reaches this method, passing the
            // source read from the fragment arguments at creation time.
            return new VideoViewHolder(itemView, new BundleManager().from(VideoVerticalGridRecyclerFragment.this).extractSource());
        }

        @Override
        protected void onBindData(RecyclerView.ViewHolder holder, Object data, int position, int viewType) {
            ((VideoViewHolder) holder).bind((Media) data);
        }
    }
}
