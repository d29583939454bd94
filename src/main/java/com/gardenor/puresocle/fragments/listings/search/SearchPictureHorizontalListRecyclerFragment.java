/*
 * Shows the photos a search found as a horizontal row and opens them in a slideshow. getInstance
 * stores the photos, the header and "more" titles and the query in the arguments, and onCreate
 * reads back the photos and the query. requestPage hands the photos to onPageLoaded as one page on
 * the main thread, with paging off. A tapped cell and the header tap both go through openSlideShow
 * with the full list. Swipes and header taps send analytics tagged with the query.
 */
package com.gardenor.puresocle.fragments.listings.search;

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
import com.gardenor.puresocle.activities.picture.SlideShowActivity;
import com.gardenor.puresocle.fragments.listings.base.HorizontalFixHeaderReloadRecyclerFragment;
import com.gardenor.puresocle.fragments.listings.base.NativeAdsHorizontalReloadRecyclerFragment;
import com.gardenor.puresocle.models.tagging.GA.CustomDim;
import com.gardenor.puresocle.models.tagging.GA.GAScreen;
import com.gardenor.puresocle.models.tagging.Source;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresocle.views.viewholder.picture.PictureViewHolder;
import com.gardenor.puresoclesdk.model.object.Media;
import com.gardenor.util.thread.ThreadUtil;

import java.util.ArrayList;

/**
 * Horizontal list of the photos a search found (no request). A photo opens the slideshow of the
 * list at that photo; the header's "more" opens it at the first one.
 */
public class SearchPictureHorizontalListRecyclerFragment extends HorizontalFixHeaderReloadRecyclerFragment<Media> {

    /**
     * The single page of the row and the full list given to the slideshow.
     */
    private ArrayList<Media> mMedias;
    /**
     * Sent as a custom dimension with every analytics event from this list.
     */
    private String mQuery;

    public static SearchPictureHorizontalListRecyclerFragment getInstance(String titleHeader, String titleMore, ArrayList<? extends Parcelable> medias, String query) {
        SearchPictureHorizontalListRecyclerFragment fragment = new SearchPictureHorizontalListRecyclerFragment();
        new BundleManager().attachParcelableList(medias)
                .attachTitleHeader(titleHeader)
                .attachTitleMore(titleMore)
                .attachQuery(query)
                .into(fragment);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields must be set before requestPage or any click, since both read them.
        mMedias = new BundleManager().from(this).extractParcelableList();
        mQuery = new BundleManager().from(this).extractQuery();
    }

    @Override
    public void requestPage(boolean refresh) {
        super.requestPage(refresh);
        // Delivers the photos on the main thread after super.requestPage returns; skipped once the
        // fragment is detached.
        ThreadUtil.postInMainThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    onPageLoaded(mMedias);
                }
            }
        });
    }

    @Override
    public boolean isPageable() {
        // Not pageable and no next page, so the one posted list is the whole row.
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
    protected void onScrollRecyclerView() {
        // Each call sends one "Swipe" event for the photo results, carrying the query.
        TagManager.ga()
                .event(Category.UX, "Swipe")
                .label(GAScreen.MORE_SEARCH_RESULTS_PHOTOS)
                .customDimens(CustomDim.QUERY, mQuery)
                .tag();
    }

    @Override
    public void onHeaderClicked(View view) {
        // The header records a screen view for the photo results and then opens the slideshow at
        // index 0.
        TagManager.ga().screen(GAScreen.MORE_SEARCH_RESULTS_PHOTOS).customDimens(CustomDim.QUERY, mQuery).tag();
        openSlideShow(0);
    }

    private void openSlideShow(int position) {
        // Every opening passes the whole mMedias list with the search source, so only the start
        // index changes between the header and a cell.
        SlideShowActivity.openMe(requireActivity(), mMedias, position, Source.SEARCH, null);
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
                return PictureViewHolder.LAYOUT_ID;
            }
            return super.getDataViewType(dataContainer, position);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(View view, ViewGroup parent, int viewType) {
            if (viewType == PictureViewHolder.LAYOUT_ID) {
                return new PictureViewHolder(view);
            }
            return super.onCreateViewHolder(view, parent, viewType);
        }

        @Override
        protected void onBindData(RecyclerView.ViewHolder holder, Object data, int adapterPosition, int realPosition) {
            // Captured so the click listener knows which photo this cell showed when it was bound.
            final Media media = (Media) data;
            ((PictureViewHolder) holder).bind(media);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is looked up in mMedias at click time, so the slideshow starts on
                    // the tapped photo.
                    openSlideShow(mMedias.indexOf(media));
                }
            });
        }
    }
}
