/*
 * Shows a fixed list of a person's photos as one horizontal row and opens a slideshow when one is
 * tapped. getInstance packs the list into the fragment arguments, and onCreate reads it back into
 * mImages. Each requestPage call then hands that same list to onPageLoaded as a single page, with
 * paging turned off. The inner Adapter draws real data items as PictureViewHolder cells and leaves
 * every other item type to the base adapter. A click passes mImages and the cell's position to
 * SlideShowActivity, so the slideshow holds exactly the photos the row shows.
 */
package com.gardenor.puresocle.fragments.listings.people;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gardenor.core.recycler.adapters.EasyAdapter;
import com.gardenor.core.recycler.models.DataContainer;
import com.gardenor.core.recycler.views.EasyRecyclerContainerView;
import com.gardenor.puresocle.activities.picture.SlideShowActivity;
import com.gardenor.puresocle.fragments.listings.base.NativeAdsHorizontalReloadRecyclerFragment;
import com.gardenor.puresocle.models.tagging.GA.GAScreen;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresocle.views.viewholder.picture.PictureViewHolder;
import com.gardenor.puresoclesdk.model.object.Media;
import com.gardenor.util.thread.ThreadUtil;

import java.util.ArrayList;

/**
 * The photos of a person's page header, in one row (the photos handed in the arguments, no
 * request); a tap opens the slideshow of these photos at the one tapped.
 */
public class PeopleHeaderPictureHorizontalListRecyclerFragment extends NativeAdsHorizontalReloadRecyclerFragment<Media> {

    /**
     * Filled from the arguments in onCreate. It is both the only page the list loads and the full
     * set handed to the slideshow, so cell positions and slideshow indexes match.
     */
    private ArrayList<Media> mImages;

    /**
     * The id and photo list travel in the fragment arguments rather than constructor fields, so a
     * fragment the system recreates still finds them in onCreate.
     */
    public static PeopleHeaderPictureHorizontalListRecyclerFragment getInstance(long peopleId, ArrayList<Media> images) {
        PeopleHeaderPictureHorizontalListRecyclerFragment fragment = new PeopleHeaderPictureHorizontalListRecyclerFragment();
        new BundleManager().attachId(peopleId).attachParcelableList(images).into(fragment);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before requestPage, since requestPage loads whatever this field holds.
        mImages = new BundleManager().from(this).extractParcelableList();
    }

    @Override
    public void requestPage(boolean refresh) {
        super.requestPage(refresh);
        // The list arrives through a posted main-thread task rather than inline, so it is
        // delivered after super.requestPage has returned, just as a network answer would be. The
        // isAdded check drops the task if the fragment was detached before it ran.
        ThreadUtil.postInMainThread(() -> {
            if (isAdded()) {
                onPageLoaded(mImages);
            }
        });
    }

    @Override
    public boolean isPageable() {
        // With no paging and no next page, the one onPageLoaded call is the whole content.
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
    protected Class<?> getDataClass() {
        return Media.class;
    }

    @Override
    protected EasyAdapter<?> createAdapter(EasyRecyclerContainerView<Media> container) {
        return new Adapter(container);
    }

    public class Adapter extends NativeAdsHorizontalReloadRecyclerFragment<Media>.Adapter {

        public Adapter(EasyRecyclerContainerView<Media> container) {
            super(container);
        }

        @Override
        protected int getDataViewType(DataContainer dataContainer, int position) {
            // Only real data items get the picture layout. Every other container type keeps the
            // base adapter's view type and is built by the base onCreateViewHolder.
            if (dataContainer.isRealData()) {
                return PictureViewHolder.LAYOUT_ID;
            }
            return super.getDataViewType(dataContainer, position);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(View view, ViewGroup parent, int viewType) {
            if (viewType == PictureViewHolder.LAYOUT_ID) {
                PictureViewHolder holder = new PictureViewHolder(view);
                // Each cell's height is set from the parent's height at the moment the holder is
                // created, so the photos fill the row.
                holder.setImageSize(0, parent.getHeight());
                return holder;
            }
            return super.onCreateViewHolder(view, parent, viewType);
        }

        @Override
        protected void onBindData(RecyclerView.ViewHolder holder, Object data, int adapterPosition, int realPosition) {
            ((PictureViewHolder) holder).bind((Media) data);
            // realPosition is used as the slideshow's start index in mImages. This lines up
            // because the adapter's data is exactly mImages, loaded as one page in the same order.
            holder.itemView.setOnClickListener(v -> SlideShowActivity.openMe(requireActivity(), mImages,
                    realPosition, "People", GAScreen.PHOTO_FROM_ENUM.Celebrity.name()));
        }
    }
}
