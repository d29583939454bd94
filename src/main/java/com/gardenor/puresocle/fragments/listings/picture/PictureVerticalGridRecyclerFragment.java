/*
 * Shows a paged grid of photos for an id and entity type, NB_MAX per request, and opens a
 * slideshow at the tapped photo. getInstance stores the id, the entity type and a fixed source in
 * the arguments, and every requestPage call reads them back to build a getPeoplePictures request
 * for the next page. The subscriber appends the photos and ends paging on an empty or short page.
 * onBindData tags each cell with its Media and makes the fragment its click listener. onClick then
 * finds that Media in the loaded data, stores a copy in sCollection and opens SlideShowActivity at
 * its index.
 */
package com.gardenor.puresocle.fragments.listings.picture;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gardenor.core.recycler.adapters.EasyAdapter;
import com.gardenor.core.recycler.models.DataContainer;
import com.gardenor.core.recycler.views.EasyRecyclerContainerView;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.picture.SlideShowActivity;
import com.gardenor.puresocle.fragments.listings.base.VerticalOrientationGridRecyclerFragment;
import com.gardenor.puresocle.fragments.listings.base.VerticalReloadRecyclerFragment;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresocle.views.viewholder.picture.PictureViewHolder;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;
import com.gardenor.puresoclesdk.api.classic.PureSocleApiRequestParams;
import com.gardenor.puresoclesdk.model.container.FeedPictureList;
import com.gardenor.puresoclesdk.model.object.Media;
import com.gardenor.puresoclesdk.rx.BaseSubscriber;
import com.gardenor.util.collection.IterUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged grid of the photos of a person, 30 per request. A tap opens the slideshow at that photo.
 */
public class PictureVerticalGridRecyclerFragment extends VerticalOrientationGridRecyclerFragment<Media> implements View.OnClickListener {

    /**
     * Page size sent to the API; a page shorter than this is the last one.
     */
    private static final int NB_MAX = 30;

    /**
     * The photos of the grid last opened in the slideshow, for a slideshow restored without its
     * list.
     */
    public static List<Media> sCollection;

    /**
     * The source set here is read back in onClick and passed to the slideshow.
     */
    public static PictureVerticalGridRecyclerFragment getInstance(long id, String entityType) {
        PictureVerticalGridRecyclerFragment fragment = new PictureVerticalGridRecyclerFragment();
        new BundleManager().attachId(id).attachEntityType(entityType).attachSource("People_photos").into(fragment);
        return fragment;
    }

    @Override
    public void requestPage(boolean refresh) {
        super.requestPage(refresh);
        // The arguments are read again on every request rather than cached in a field, so each
        // page uses the same id and entity type.
        BundleManager arguments = new BundleManager().from(this);
        PureSocleApiRequestParams params = new PureSocleApiRequestParams();
        params.id = arguments.extractId();
        params.entityType = arguments.extractEntityType();
        // Incremented before sending, so each call fetches the page after the last one requested.
        params.page = ++mCurrentPage;
        params.nbMax = NB_MAX;
        params.forceRefresh = refresh;
        ObservableCache.get().getPeoplePictures(params).subscribe(new BaseSubscriber<FeedPictureList>() {
            @Override
            public void error(Throwable e) {
                showError(e);
            }

            @Override
            public void onNext(FeedPictureList feed) {
                if (isAdded()) {
                    // Example with NB_MAX 30: 30 photos are appended and paging goes on; 12 are
                    // appended and paging stops; an empty page only stops paging.
                    if (!IterUtil.isEmpty(feed.getMedias())) {
                        onPageLoaded(feed.getMedias());
                    }
                    if (IterUtil.isEmpty(feed.getMedias()) || feed.getMedias().size() < NB_MAX) {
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

    @Override
    public void onClick(View view) {
        // Acts only when the clicked view carries a Media tag, set in onBindData, and some data
        // has been loaded.
        if (view.getTag() instanceof Media && !IterUtil.isEmpty(getData())) {
            // The static field gets its own copy of the loaded photos, separate from the list
            // passed to the slideshow.
            sCollection = new ArrayList<>(getData());
            // The start index is the tagged Media's position in the loaded data, found with
            // indexOf.
            SlideShowActivity.openMe((Activity) view.getContext(), new ArrayList<>(getData()), getData().indexOf(view.getTag()),
                    new BundleManager().from(this).extractSource(), null);
        }
    }

    @Override
    public boolean hasBanner() {
        // This grid shows no banner.
        return false;
    }

    @Override
    public int getNbColumns() {
        // The column count comes from an integer resource, so it can differ by device
        // configuration.
        return getResources().getInteger(R.integer.vertical_list_pictures_grid_columns);
    }

    @Override
    public int getContainerPaddingSide() {
        // The container has no side padding; the spacing between cells comes from the decoration
        // values below.
        return 0;
    }

    @Override
    public int getDecorationPaddingSide() {
        return (int) getResources().getDimension(R.dimen.news_listing_space_decorations_side);
    }

    @Override
    public int getDecorationPaddingTopBottom() {
        return (int) getResources().getDimension(R.dimen.news_listing_space_decorations_top_bottom);
    }

    @Override
    protected Class<?> getDataClass() {
        return Media.class;
    }

    @Override
    protected EasyAdapter<?> createAdapter(EasyRecyclerContainerView<Media> container) {
        return new Adapter(container);
    }

    protected class Adapter extends VerticalReloadRecyclerFragment<Media>.Adapter {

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
            // Any type other than the picture layout goes to the base adapter; only picture cells
            // are built here.
            if (viewType != PictureViewHolder.LAYOUT_ID) {
                return super.onCreateViewHolder(view, parent, viewType);
            }
            return new PictureViewHolder(view);
        }

        @Override
        protected void onBindData(RecyclerView.ViewHolder holder, Object data, int position, int viewType) {
            ((PictureViewHolder) holder).bind((Media) data);
            // The tag is what onClick reads to know which photo was tapped.
            holder.itemView.setTag(data);
            holder.itemView.setOnClickListener(PictureVerticalGridRecyclerFragment.this);
        }
    }
}
