/*
 * Requests a person's news page by page. Each requestPage call reads the id and entity type from
 * the arguments, advances the inherited page counter and asks for up to 30 items, forcing a
 * refresh when asked. An empty page or a page shorter than 30 items marks the end through
 * setHasNextPage(false) and onEmptyPageLoaded. Banners are off.
 */
package com.gardenor.puresocle.fragments.listings.news;

import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;
import com.gardenor.puresoclesdk.api.classic.PureSocleApiRequestParams;
import com.gardenor.puresoclesdk.model.container.FeedNewsList;
import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.gardenor.puresoclesdk.rx.BaseSubscriber;
import com.gardenor.util.collection.IterUtil;

/**
 * Paged grid of the news of a person, 30 per request.
 */
public class PeopleNewsVerticalGridRecyclerFragment extends NewsVerticalGridRecyclerFragment<NewsBase> {

    private static final int NB_MAX = 30;

    public static PeopleNewsVerticalGridRecyclerFragment getInstance(long id, String entityType) {
        PeopleNewsVerticalGridRecyclerFragment fragment = new PeopleNewsVerticalGridRecyclerFragment();
        new BundleManager().attachId(id).attachEntityType(entityType).into(fragment);
        return fragment;
    }

    @Override
    public void requestPage(boolean refresh) {
        super.requestPage(refresh);
        BundleManager arguments = new BundleManager().from(this);
        PureSocleApiRequestParams params = new PureSocleApiRequestParams();
        params.id = arguments.extractId();
        params.entityType = arguments.extractEntityType();
        // The counter is incremented before the request, so a counter at 0 makes the first request
        // ask for page 1.
        params.page = ++mCurrentPage;
        params.nbMax = NB_MAX;
        params.forceRefresh = refresh;
        ObservableCache.get().getPeopleArticles(params).subscribe(new BaseSubscriber<FeedNewsList>() {
            @Override
            public void error(Throwable e) {
                showError(e);
            }

            @Override
            public void onNext(FeedNewsList feed) {
                // Results that arrive after the fragment is detached are dropped.
                if (isAdded()) {
                    if (!IterUtil.isEmpty(feed.getNews())) {
                        onPageLoaded(feed.getNews());
                    }
                    // A short page is still shown and then ends paging. For example, 30 items
                    // leave paging on, while 29 items are added and then no further page is
                    // requested.
                    if (IterUtil.isEmpty(feed.getNews()) || feed.getNews().size() < NB_MAX) {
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
    public boolean hasBanner() {
        return false;
    }

    @Override
    protected String getSource() {
        return "People";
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
