/*
 * Builds a strip of current movies, fetched from the API page by page. requestPage bumps the
 * inherited page counter, asks ObservableCache for at most NB_MAX movies and hands the result to
 * onPageLoaded on the main thread. An empty page, or one shorter than NB_MAX, marks the end of the
 * list. Each cell is a MovieViewHolder bound with the source held in mMore. The inherited header
 * is reworked into a non-clickable sponsor credit, and onHeaderClicked does nothing.
 */
package com.gardenor.puresocle.views.recycler;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardenor.core.recycler.adapters.EasyAdapter;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.views.headers.ListingHeader;
import com.gardenor.puresocle.views.viewholder.movie.MovieViewHolder;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;
import com.gardenor.puresoclesdk.api.classic.PureSocleApiRequestParams;
import com.gardenor.puresoclesdk.model.container.FeedMovies;
import com.gardenor.puresoclesdk.model.object.Movie;
import com.gardenor.puresoclesdk.rx.BaseSubscriber;
import com.gardenor.util.collection.IterUtil;
import com.gardenor.util.thread.ThreadUtil;

/**
 * Strip of the movies currently in theaters, paged 10 at a time, under a header that credits the
 * movie partner. The section's source goes with each tap.
 */
public class SectionCinemaMoviesRecyclerListContainer extends HorizontalRecyclerContainer<Movie> {

    /**
     * Page size asked of the API, and also the threshold below which a page counts as the last.
     */
    private static final int NB_MAX = 10;

    public SectionCinemaMoviesRecyclerListContainer(Context context) {
        super(context);
    }

    @Override
    protected Class<?> getInnerDataClass() {
        return Movie.class;
    }

    /**
     * The second argument of the base init is the section's source here, not a "more" label.
     */
    private String getSource() {
        return mMore;
    }

    @Override
    protected View getFixedHeader() {
        // Starts from the base header; when there is one, it drops the "more" title, disables
        // clicks and adds the sponsor text and logo. A null base header is returned as it is.
        ListingHeader header = (ListingHeader) super.getFixedHeader();
        if (header != null) {
            header.setTitleMore(null);
            header.setClickable(false);
            header.setSponsoText(getResources().getString(R.string.with), ContextCompat.getColor(getContext(), R.color.textColorPrimary));
            header.setSponsoLogo(ContextCompat.getDrawable(getContext(), R.drawable.ac_logo_long));
        }
        return header;
    }

    @Override
    public void requestPage(final boolean first) {
        // The base call runs before the counter moves, so the page number sent is the counter
        // after its increment.
        super.requestPage(first);
        mCurrentPage++;
        PureSocleApiRequestParams params = new PureSocleApiRequestParams();
        params.page = mCurrentPage;
        params.nbMax = NB_MAX;
        // Only the first request bypasses the cache.
        params.forceRefresh = first;
        ObservableCache.get().getCurrentMovies(params).subscribe(new BaseSubscriber<FeedMovies>() {
            @Override
            public void error(Throwable e) {
                // Errors go straight to the base error display and no page is added.
                showError(e);
            }

            @Override
            public void onNext(final FeedMovies feedMovies) {
                // The result is dropped when the view has no context; otherwise the list changes
                // are posted to the main thread.
                if (getContext() != null) {
                    ThreadUtil.postInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!IterUtil.isEmpty(feedMovies.getMovies())) {
                                onPageLoaded(feedMovies.getMovies());
                            }
                            // A full page of 10 leaves paging open. With 7 movies, they are added
                            // first and then this branch ends paging. An empty page skips the add
                            // and only ends paging.
                            if (IterUtil.isEmpty(feedMovies.getMovies()) || feedMovies.getMovies().size() < NB_MAX) {
                                setHasNextPage(false);
                                onEmptyPageLoaded();
                            }
                        }
                    });
                }
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    public int getInnerPaddingSize() {
        // Inner padding comes from the people/movies side decoration dimension.
        return getResources().getDimensionPixelSize(R.dimen.people_movies_decorations_side);
    }

    @Override
    public void onHeaderClicked(View view) {
    }

    @Override
    protected int getAdMobNativeAdId() {
        return 0;
    }

    @Override
    protected int getDfpNativeAdId() {
        return 0;
    }

    @Override
    protected EasyAdapter<?> createAdapter() {
        return new Adapter();
    }

    protected class Adapter extends HorizontalRecyclerContainer<Movie>.Adapter {

        @Override
        protected int getDataViewType(Object data, int position) {
            // Every movie uses the same cell type.
            return MovieViewHolder.LAYOUT_ID;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(View itemView, ViewGroup parent, int viewType) {
            if (viewType == MovieViewHolder.LAYOUT_ID) {
                return new MovieViewHolder(itemView);
            }
            // Other view types fall back to the base adapter.
            return super.onCreateViewHolder(itemView, parent, viewType);
        }

        /**
         * Binds each movie with null as its second argument and with the section's source.
         */
        @Override
        protected void onBindData(RecyclerView.ViewHolder holder, Object data, int position, int viewType) {
            ((MovieViewHolder) holder).bind((Movie) data, null, getSource());
        }
    }
}
