/*
 * Pages through the articles a search query finds, using the search API's article category.
 * getInstance stores the query, and each requestPage call reads it, advances mCurrentPage and
 * subscribes to getSearchCategory. A page with results is appended, and paging ends once the
 * loaded data reaches the number of articles found. A missing or empty result list ends paging at
 * once.
 */
package com.gardenor.puresocle.fragments.listings.search;

import com.gardenor.puresocle.fragments.listings.news.NewsVerticalListRecyclerFragment;
import com.gardenor.puresocle.models.tagging.Source;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;
import com.gardenor.puresoclesdk.api.classic.PureSocleApiRequestParams;
import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.gardenor.puresoclesdk.model.object.search.Search;
import com.gardenor.puresoclesdk.rx.BaseSubscriber;
import com.gardenor.util.collection.IterUtil;

/**
 * Paged list of all the articles a search query finds, page after page of the search's article
 * category.
 */
public class SearchNewsVerticalListRecyclerFragment extends NewsVerticalListRecyclerFragment<NewsBase> {

    /**
     * Category value sent with every request, so the search returns only articles.
     */
    private static final String CATEGORY_ARTICLES = "articles";

    private String mQuery;

    public static SearchNewsVerticalListRecyclerFragment getInstance(String query) {
        SearchNewsVerticalListRecyclerFragment fragment = new SearchNewsVerticalListRecyclerFragment();
        new BundleManager().attachQuery(query).into(fragment);
        return fragment;
    }

    @Override
    public void requestPage(boolean force) {
        // The query is read from the arguments at the start of every request, so mQuery is set
        // before the request params are built.
        mQuery = new BundleManager().from(this).extractQuery();
        super.requestPage(force);

        PureSocleApiRequestParams params = new PureSocleApiRequestParams();
        params.query = mQuery;
        params.category = CATEGORY_ARTICLES;
        // Incremented before sending, so each call asks for the next page.
        params.page = ++mCurrentPage;
        // Page size comes from the SDK's FEW_ITEMS constant.
        params.nbMax = PureSocleApiRequestParams.FEW_ITEMS;
        params.forceRefresh = force;
        ObservableCache.get().getSearchCategory(params).subscribe(new BaseSubscriber<Search>() {
            @Override
            public void onNext(Search search) {
                if (isAdded()) {
                    // A null articles block and an empty result list are handled the same way by
                    // the else branch.
                    if (search.articles != null && !IterUtil.isEmpty(search.articles.results)) {
                        onPageLoaded(search.articles.results);
                        // The last page is the one that reaches the number of articles found.
                        if (getData().size() >= search.articles.stats.founds) {
                            // Example: with 23 articles found, the page that brings the loaded
                            // data to 23 or more ends paging. This branch does not call
                            // onEmptyPageLoaded.
                            setHasNextPage(false);
                        }
                    } else {
                        // No results on this page means there is nothing further to request.
                        setHasNextPage(false);
                        onEmptyPageLoaded();
                    }
                }
            }

            @Override
            public void error(Throwable e) {
                // Errors are shown only while the fragment still has a context.
                if (getContext() != null) {
                    showError(e);
                }
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    protected Class<?> getDataClass() {
        return NewsBase.class;
    }

    @Override
    protected String getSource() {
        return Source.SEARCH;
    }
}
