/*
 * Pages through a person's filmography from the person's movies feed, NB_MAX movies per request.
 * getInstance stores the title, the person and a source string in the arguments, and onCreate
 * extracts the person. Each requestPage call advances mCurrentPage and subscribes to
 * ObservableCache.getPeopleMovies. The subscriber appends any movies through onPageLoaded. It ends
 * paging once a page comes back empty or shorter than NB_MAX.
 */
package com.gardenor.puresocle.fragments.listings.people;

import android.os.Bundle;

import com.gardenor.puresocle.fragments.listings.allocine.MoviesRecyclerListFragment;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;
import com.gardenor.puresoclesdk.api.classic.PureSocleApiRequestParams;
import com.gardenor.puresoclesdk.model.container.FeedMovies;
import com.gardenor.puresoclesdk.model.object.People;
import com.gardenor.puresoclesdk.rx.BaseSubscriber;
import com.gardenor.util.collection.IterUtil;

/**
 * Filmography of a person, paged from the movies feed of that person.
 */
public class PeopleMoviesRecyclerListFragment extends MoviesRecyclerListFragment {

    /**
     * Page size sent to the API, and also the full-page mark: a page with fewer items than this is
     * treated as the last one.
     */
    private static final int NB_MAX = 10;

    private People mPeople;

    public static PeopleMoviesRecyclerListFragment getInstance(String title, People people) {
        PeopleMoviesRecyclerListFragment fragment = new PeopleMoviesRecyclerListFragment();
        new BundleManager().attachTitleHeader(title).attachPeople(people).attachString("People").into(fragment);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestPage dereferences mPeople to build the request, so a page must not be requested
        // before onCreate has set it.
        mPeople = new BundleManager().from(this).extractPeople();
    }

    @Override
    public void requestPage(boolean refresh) {
        super.requestPage(refresh);
        PureSocleApiRequestParams params = new PureSocleApiRequestParams();
        params.id = mPeople.getId();
        // The counter is incremented before it is sent, so each call asks for the page after the
        // last one requested.
        params.page = ++mCurrentPage;
        params.nbMax = NB_MAX;
        params.forceRefresh = refresh;
        ObservableCache.get().getPeopleMovies(params).subscribe(new BaseSubscriber<FeedMovies>() {
            @Override
            public void onNext(FeedMovies feedMovies) {
                if (isAdded()) {
                    // Worked example with NB_MAX 10: a page of 10 movies is appended and paging
                    // goes on; a page of 7 is appended and then ends paging; an empty page only
                    // ends paging. A short page therefore gets both onPageLoaded and
                    // onEmptyPageLoaded.
                    if (!IterUtil.isEmpty(feedMovies.getMovies())) {
                        onPageLoaded(feedMovies.getMovies());
                    }
                    if (IterUtil.isEmpty(feedMovies.getMovies()) || feedMovies.getMovies().size() < NB_MAX) {
                        setHasNextPage(false);
                        onEmptyPageLoaded();
                    }
                }
            }

            @Override
            public void error(Throwable e) {
                // A response that arrives after the fragment was detached is ignored instead of
                // shown.
                if (isAdded()) {
                    showError(e);
                }
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    protected int getDfpNativeAdId() {
        return 0;
    }

    @Override
    protected int getAdMobNativeAdId() {
        return 0;
    }
}
