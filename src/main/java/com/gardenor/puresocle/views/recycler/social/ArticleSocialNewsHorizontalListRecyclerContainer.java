/*
 * Shows the social posts given through init as a single page on an article screen. init keeps the
 * list, the tag, the news item and an optional saved scroll state of the list. The list, tag and
 * news are saved with instance state; the scroll state is not. requestPage adds the list on the
 * main thread, then hands the scroll state to the layout manager once so the strip reopens where
 * it was.
 */
package com.gardenor.puresocle.views.recycler.social;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.gardenor.puresoclesdk.model.object.SocialNews;
import com.gardenor.puresoclesdk.model.object.Tag;
import com.gardenor.util.thread.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Strip of the social posts an article carries, about the article's main tag. The list's scroll
 * state can be handed back to put the strip where it was.
 */
public class ArticleSocialNewsHorizontalListRecyclerContainer extends SocialNewsHorizontalListRecyclerContainer {

    private static final String LIST = "list";
    private static final String TAG = "tag";
    private static final String NEWS = "news";

    private List<SocialNews> mList;
    private Tag mTag;
    private NewsBase mNews;
    /**
     * Used once by requestPage and then cleared.
     */
    private Parcelable mListState;

    public ArticleSocialNewsHorizontalListRecyclerContainer(Context context) {
        super(context);
    }

    public void init(String title, String more, List<SocialNews> list, Tag tag, NewsBase news, Parcelable listState) {
        init(title, more);
        mList = list;
        mTag = tag;
        mNews = news;
        mListState = listState;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mList != null) {
            // Copied into an ArrayList for the Bundle call; a null list is skipped.
            outState.putParcelableArrayList(LIST, new ArrayList<>(mList));
        }
        outState.putParcelable(TAG, mTag);
        outState.putParcelable(NEWS, mNews);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);
        mList = savedState.getParcelableArrayList(LIST);
        mTag = savedState.getParcelable(TAG);
        mNews = savedState.getParcelable(NEWS);
    }

    @Override
    public void requestPage(boolean first) {
        super.requestPage(first);
        ThreadUtil.postInMainThread(new Runnable() {
            @Override
            public void run() {
                onPageLoaded(mList);
                // Applied after onPageLoaded and then cleared so later loads do not apply it
                // again. Skipped while the list has no layout manager.
                if (mListState != null && getRecyclerView().getLayoutManager() != null) {
                    getRecyclerView().getLayoutManager().onRestoreInstanceState(mListState);
                    mListState = null;
                }
            }
        });
    }

    @Override
    protected String getSource() {
        // Marks taps from this strip as coming from an article.
        return "Article";
    }

    @Override
    protected String getTagName() {
        // Null when no tag was given.
        return mTag != null ? mTag.getName() : null;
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
}
