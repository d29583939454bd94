/*
 * Loads social posts about one tag from ObservableCache page by page. requestPage bumps the
 * inherited page counter, asks for at most NB_MAX posts for the tag's id, then adds the results on
 * the main thread. An empty or short page ends paging. The bloc name serves as the tap source and
 * as the label of the swipe analytics event, which also carries the tag's name. Both the tag and
 * the bloc name survive instance state.
 */
package com.gardenor.puresocle.views.recycler.social;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.puresocle.models.tagging.GA.CustomDim;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;
import com.gardenor.puresoclesdk.api.classic.PureSocleApiRequestParams;
import com.gardenor.puresoclesdk.model.container.FeedSocialNewsList;
import com.gardenor.puresoclesdk.model.object.Tag;
import com.gardenor.puresoclesdk.rx.BaseSubscriber;
import com.gardenor.util.collection.IterUtil;
import com.gardenor.util.thread.ThreadUtil;

/**
 * Strip of the social posts about one tag, titled with the tag's name and paged 10 at a time.
 */
public class TagSocialNewsHorizontalListRecyclerContainer extends SocialNewsHorizontalListRecyclerContainer {

    private static final String TAG = "tag";
    private static final String BLOC_NAME = "bloc_name";
    /**
     * Page size, and the threshold below which a page counts as the last.
     */
    private static final int NB_MAX = 10;

    private Tag mTag;
    private String mBlocName;

    public TagSocialNewsHorizontalListRecyclerContainer(Context context) {
        super(context);
    }

    public void init(Tag tag, String blocName) {
        // The tag's name becomes the title and there is no "more" value. The tag must be non-null,
        // since its name is read first.
        init(tag.getName(), null);
        mTag = tag;
        mBlocName = blocName;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(TAG, mTag);
        outState.putString(BLOC_NAME, mBlocName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);
        mTag = savedState.getParcelable(TAG);
        mBlocName = savedState.getString(BLOC_NAME);
    }

    @Override
    public void requestPage(final boolean first) {
        super.requestPage(first);
        // Incremented after the base call, so the page sent is the counter's new value.
        mCurrentPage++;
        PureSocleApiRequestParams params = new PureSocleApiRequestParams();
        params.page = mCurrentPage;
        params.nbMax = NB_MAX;
        params.id = mTag.getId();
        // Only the first request bypasses the cache.
        params.forceRefresh = first;
        ObservableCache.get().getTagSocial(params).subscribe(new BaseSubscriber<FeedSocialNewsList>() {
            @Override
            public void error(Throwable e) {
                showError(e);
            }

            @Override
            public void onNext(final FeedSocialNewsList feed) {
                // The result is dropped when the view has no context; otherwise the changes are
                // posted to the main thread.
                if (getContext() != null) {
                    ThreadUtil.postInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!IterUtil.isEmpty(feed.getSocialNews())) {
                                onPageLoaded(feed.getSocialNews());
                            }
                            // 10 posts leave paging open. With 4 posts, they are added and then
                            // paging ends. An empty page skips the add and only ends paging.
                            if (IterUtil.isEmpty(feed.getSocialNews()) || feed.getSocialNews().size() < NB_MAX) {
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
    protected void onScrollRecyclerView() {
        // Each call sends one UX "Swipe" event, labelled with the bloc name and carrying the tag
        // name as a custom dimension; mTag must be set by then.
        TagManager.ga().event(Category.UX, "Swipe").label(mBlocName).customDimens(CustomDim.TAG_NAME, mTag.getName()).tag();
    }

    @Override
    protected String getSource() {
        // The bloc name doubles as the tap source.
        return mBlocName;
    }

    @Override
    protected String getTagName() {
        return mTag.getName();
    }

    @Override
    public void onHeaderClicked(View view) {
    }
}
