/*
 * Horizontal video strip that loads Media pages of 30 from the videos endpoint, appends them, and
 * stops paging when a page brings fewer than 30. The screen name passed to init is kept in the
 * saved state and used for analytics: as the screen when the header opens the full video list, and
 * as the label of each swipe event. No ad unit ids are set.
 */
package com.gardenor.puresocle.views.recycler;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.video.VideosListActivity;
import com.gardenor.puresocle.models.tagging.GA.CustomDim;
import com.gardenor.puresocle.utils.BatchUtil;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;
import com.gardenor.puresoclesdk.api.classic.PureSocleApiRequestParams;
import com.gardenor.puresoclesdk.model.container.FeedMediaList;
import com.gardenor.puresoclesdk.model.object.Media;
import com.gardenor.puresoclesdk.rx.BaseSubscriber;
import com.gardenor.util.collection.IterUtil;
import com.gardenor.util.thread.ThreadUtil;

public class HpVideoHorizontalListRecyclerContainer extends VideoHorizontalListRecyclerContainer {

    private static final String SCREEN_NAME = "screen_name";
    private String mScreenName;

    public HpVideoHorizontalListRecyclerContainer(Context context) {
        super(context);
    }


    /**
     * Returning 0 makes getdfpFluidArgs return null.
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
        return Media.class;
    }

    /**
     * The category goes to the parent's own init; title and more are set directly on the base
     * fields.
     */
    public void init(String title, String more, String category, String screenName) {
        super.init(category);
        mTitle = title;
        mMore = more;
        mScreenName = screenName;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(SCREEN_NAME, mScreenName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);
        mScreenName = savedState.getString(SCREEN_NAME);
    }

    @Override
    public void requestPage(final boolean first) {
        // The super call hides the error view and resets the counter on a first load, so the
        // increment makes the first request page 1.
        super.requestPage(first);
        mCurrentPage++;

        sendRequest(mCurrentPage, first, new BaseSubscriber<FeedMediaList>() {
            @Override
            public void error(Throwable e) {
                showError(e);
            }

            @Override
            public void onNext(final FeedMediaList feedMediaList) {
                // Results are applied only while the view still has a context, and always on the
                // main thread.
                if (getContext() != null) {
                    ThreadUtil.postInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!IterUtil.isEmpty(feedMediaList.getMedias())) {
                                onPageLoaded(feedMediaList.getMedias());
                            } else {
                                onEmptyPageLoaded();
                            }

                            // A page under 30 items, null or empty included, marks the end: 12
                            // medias are shown and then paging stops.
                            if (feedMediaList.getMedias() == null || feedMediaList.getMedias().size() < 30) {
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
        // This size is the 30 that the short-page check above compares against.
        params.nbMax = 30;
        params.forceRefresh = forceRefresh;
        ObservableCache.get().getVideos(params).subscribe(subscriber);
    }

    @Override
    public void onHeaderClicked(View v) {
        // The cast assumes the header sits in an Activity context.
        VideosListActivity.openMeTitle((Activity) v.getContext(),getResources().getString(R.string.drawer_video));
        TagManager.ga().screen(mScreenName)
                .customDimens(CustomDim.TAG_NAME, getResources().getString(R.string.home_videos_title_section))
                .tag();

        BatchUtil.INSTANCE.tagScreen(mScreenName);
    }

    @Override
    protected void onScrollRecyclerView() {
        TagManager.ga().event(Category.UX, "Swipe").label(mScreenName)
                .customDimens(CustomDim.TAG_NAME, getResources().getString(R.string.home_videos_title_section)).tag();
    }
}
