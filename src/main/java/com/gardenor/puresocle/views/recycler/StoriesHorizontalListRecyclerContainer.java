/*
 * Loads the current stories from ObservableCache in one request and shows them as news-style
 * cells. There is no page counter and no size limit, and the strip reports no paging and no next
 * page. Results land on the main thread: a non-empty list becomes the page, and an empty one is
 * reported as an empty page. Cells use NewsViewHolder with this strip as click listener. onClick
 * opens the stories screen with the whole list, the tapped story's id and the tapped view.
 */
package com.gardenor.puresocle.views.recycler;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gardenor.core.recycler.adapters.EasyAdapter;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.stories.StoriesActivity;
import com.gardenor.puresocle.views.viewholder.news.NewsViewHolder;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;
import com.gardenor.puresoclesdk.api.classic.PureSocleApiRequestParams;
import com.gardenor.puresoclesdk.model.container.FeedStoryList;
import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.gardenor.puresoclesdk.model.object.Story;
import com.gardenor.puresoclesdk.rx.BaseSubscriber;
import com.gardenor.util.collection.IterUtil;
import com.gardenor.util.thread.ThreadUtil;

import java.util.ArrayList;

/**
 * Strip of the stories of the moment, in one page; a tap opens the stories viewer at that story.
 */
public class StoriesHorizontalListRecyclerContainer extends HorizontalRecyclerContainer<Story> implements View.OnClickListener {

    public StoriesHorizontalListRecyclerContainer(Context context) {
        super(context);
    }

    @Override
    protected Class<?> getInnerDataClass() {
        return Story.class;
    }

    @Override
    public void requestPage(final boolean first) {
        super.requestPage(first);
        PureSocleApiRequestParams params = new PureSocleApiRequestParams();
        // Only the first request bypasses the cache.
        params.forceRefresh = first;
        ObservableCache.get().getStories(params).subscribe(new BaseSubscriber<FeedStoryList>() {
            @Override
            public void error(Throwable e) {
                // Failures are shown through the base error display.
                showError(e);
            }

            @Override
            public void onNext(final FeedStoryList feedStoryList) {
                // The result is dropped when the view has no context; otherwise the list update is
                // posted to the main thread.
                if (getContext() != null) {
                    ThreadUtil.postInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Exactly one of onPageLoaded or onEmptyPageLoaded runs for each
                            // response.
                            if (!IterUtil.isEmpty(feedStoryList.getStories())) {
                                onPageLoaded(feedStoryList.getStories());
                            } else {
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
    public void onClick(View view) {
        // The tag must be a story and the context an Activity, since openMe takes an Activity;
        // other taps are ignored.
        if (view.getTag() instanceof Story && getContext() instanceof Activity) {
            // Passes a copy of all loaded stories plus the tapped id, so the viewer can start at
            // that story. "Home" is the source, and the tapped view is handed along too.
            StoriesActivity.openMe((Activity) getContext(), new ArrayList<>(getData()), ((Story) view.getTag()).getId(), "Home", view);
        }
    }

    @Override
    public boolean isPageable() {
        return false;
    }

    @Override
    public boolean hasNextPage() {
        return false;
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

    protected class Adapter extends HorizontalRecyclerContainer<Story>.Adapter {

        @Override
        protected int getDataViewType(Object data, int position) {
            // Stories reuse the horizontal news cell layout as their only view type.
            return R.layout.cell_news_horizontal;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(View itemView, ViewGroup parent, int viewType) {
            if (viewType == R.layout.cell_news_horizontal) {
                return new NewsViewHolder(itemView);
            }
            // Other view types go to the base adapter.
            return super.onCreateViewHolder(itemView, parent, viewType);
        }

        /**
         * Each story is cast to NewsBase for the news holder and bound with this strip as its
         * click listener. Unlike the news strip, no theme is passed.
         */
        @Override
        protected void onBindData(RecyclerView.ViewHolder holder, Object data, int position, int viewType) {
            ((NewsViewHolder) holder).bind((NewsBase) data, StoriesHorizontalListRecyclerContainer.this);
        }
    }
}
