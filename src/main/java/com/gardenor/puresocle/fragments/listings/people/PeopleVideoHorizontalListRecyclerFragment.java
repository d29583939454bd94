/*
 * Shows a fixed list of a person's videos as one horizontal row, each cell handling its own
 * playback. getInstance stores the header and "more" titles and the video list in the arguments,
 * and onCreate reads the list back into mVideos. requestPage hands that list to onPageLoaded as
 * one page on the main thread, with paging turned off. The inner Adapter maps real data items to
 * the horizontal VideoViewHolder layout and leaves every other type to the base adapter.
 */
package com.gardenor.puresocle.fragments.listings.people;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gardenor.core.recycler.adapters.EasyAdapter;
import com.gardenor.core.recycler.models.DataContainer;
import com.gardenor.core.recycler.views.EasyRecyclerContainerView;
import com.gardenor.puresocle.fragments.listings.base.HorizontalFixHeaderReloadRecyclerFragment;
import com.gardenor.puresocle.fragments.listings.base.NativeAdsHorizontalReloadRecyclerFragment;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresocle.views.viewholder.video.VideoViewHolder;
import com.gardenor.puresoclesdk.model.object.Media;
import com.gardenor.puresoclesdk.model.object.People;
import com.gardenor.util.thread.ThreadUtil;

import java.util.ArrayList;

/**
 * A person's videos, in one row (the videos handed in the arguments, no request); a tap plays the
 * video.
 */
public class PeopleVideoHorizontalListRecyclerFragment extends HorizontalFixHeaderReloadRecyclerFragment<Media> {

    /**
     * The single page of this list, taken from the arguments in onCreate.
     */
    private ArrayList<Media> mVideos;

    public static PeopleVideoHorizontalListRecyclerFragment getInstance(String title, String more, ArrayList<? extends Parcelable> videos, People people) {
        PeopleVideoHorizontalListRecyclerFragment fragment = new PeopleVideoHorizontalListRecyclerFragment();
        new BundleManager().attachTitleHeader(title).attachTitleMore(more).attachParcelableList(videos).into(fragment);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before requestPage runs, because requestPage loads this field as it stands.
        mVideos = new BundleManager().from(this).extractParcelableList();
    }

    @Override
    public void requestPage(boolean refresh) {
        super.requestPage(refresh);
        // The list is delivered through a posted main-thread task, after super.requestPage
        // returns. The isAdded check skips it if the fragment is gone by then.
        ThreadUtil.postInMainThread(() -> {
            if (isAdded()) {
                onPageLoaded(mVideos);
            }
        });
    }

    @Override
    public boolean isPageable() {
        // No paging and no next page: the one posted list is all the row shows.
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

    /**
     * The header tap has no action in this list.
     */
    @Override
    public void onHeaderClicked(View view) {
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
            if (dataContainer.isRealData()) {
                // Real items use the horizontal video layout id as their view type; other
                // containers keep the base type.
                return VideoViewHolder.LAYOUT_ID_HORIZONTAL;
            }
            return super.getDataViewType(dataContainer, position);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(View view, ViewGroup parent, int viewType) {
            if (viewType == VideoViewHolder.LAYOUT_ID_HORIZONTAL) {
                // The holder gets "People" as its source label, so the video it plays is
                // attributed to the person page.
                return new VideoViewHolder(view, "People");
            }
            return super.onCreateViewHolder(view, parent, viewType);
        }

        @Override
        protected void onBindData(RecyclerView.ViewHolder holder, Object data, int adapterPosition, int realPosition) {
            ((VideoViewHolder) holder).bind((Media) data);
        }
    }
}
