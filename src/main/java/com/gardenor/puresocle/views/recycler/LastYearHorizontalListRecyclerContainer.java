/*
 * Horizontal "last year" news strip that loads News pages of 30 from the last-year endpoint and
 * appends them. Paging ends only when a page comes back empty or null. A header click opens the
 * full list under the strip's title and tags a fixed screen name, which also labels each swipe
 * event.
 */
package com.gardenor.puresocle.views.recycler;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.home.lastyear.LastYearListActivity;
import com.gardenor.puresocle.models.tagging.GA.CustomDim;
import com.gardenor.puresocle.utils.BatchUtil;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;
import com.gardenor.puresoclesdk.api.classic.PureSocleApiRequestParams;
import com.gardenor.puresoclesdk.model.container.FeedNewsList;
import com.gardenor.puresoclesdk.model.object.News;
import com.gardenor.puresoclesdk.rx.BaseSubscriber;
import com.gardenor.util.collection.IterUtil;
import com.gardenor.util.thread.ThreadUtil;

public class LastYearHorizontalListRecyclerContainer extends NewsHorizontalListRecyclerContainer {

    public LastYearHorizontalListRecyclerContainer(Context context) {
        super(context);
    }

    /**
     * With 0 here, getdfpFluidArgs returns null.
     */
    @Override
    protected int getAdMobNativeAdId() {
        return 0;
    }

    @Override
    protected int getDfpNativeAdId() {
        return 0;
    }

    @Override
    protected Class<?> getInnerDataClass() {
        return News.class;
    }


    @Override
    public void requestPage(final boolean first) {
        super.requestPage(first);
        // As in the base flow, the super call resets the counter on a first load, so the first
        // request is page 1.
        mCurrentPage++;

        sendRequest(mCurrentPage, first, new BaseSubscriber<FeedNewsList>() {
            @Override
            public void error(Throwable e) {
                showError(e);
            }

            @Override
            public void onNext(final FeedNewsList feedNewsList) {
                // Results are applied only while the view has a context, and on the main thread.
                if (getContext() != null) {
                    ThreadUtil.postInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Unlike the video strip, a short but non-empty page keeps hasNextPage
                            // true; only an empty or null list clears it.
                            if (!IterUtil.isEmpty(feedNewsList.getNews())) {
                                onPageLoaded(feedNewsList.getNews());
                            } else {
                                setHasNextPage(false);
                                onEmptyPageLoaded();
                            }
                        }
                    });
                }
            }

            @Override
            public void onCompleted() {
                // Nothing
            }
        });
    }

    private void sendRequest(int page, boolean forceRefresh, BaseSubscriber subscriber) {
        PureSocleApiRequestParams params = new PureSocleApiRequestParams();

        params.page = page;
        params.nbMax = 30;
        params.forceRefresh = forceRefresh;
        // forceRefresh is true only for a first load, passed from requestPage.
        ObservableCache.get().getLastYear(params).subscribe(subscriber);
    }

    @Override
    public void onHeaderClicked(View v) {
        // The title from init is reused as the full list's title, and the cast assumes an Activity
        // context.
        LastYearListActivity.openMe((Activity) v.getContext(), mTitle);
        TagManager.ga().screen("Homepage_[bloc6]")
                .customDimens(CustomDim.TAG_NAME, getResources().getString(R.string.home_last_year_title_section))
                .tag();

        BatchUtil.INSTANCE.tagScreen("Homepage_[bloc6]");
    }

    @Override
    protected void onScrollRecyclerView() {
        TagManager.ga().event(Category.UX, "Swipe").label("Homepage_[bloc6]")
                .customDimens(CustomDim.TAG_NAME, getResources().getString(R.string.home_last_year_title_section)).tag();
    }

}
