/*
 * Shows a horizontal strip of news for one tag. init stores the tag, the block position, a
 * native-ad flag, a theme and a screen name, and these are saved to and restored from the
 * instance-state Bundle. requestPage fetches the edito feed through ObservableCache 30 items per
 * page and posts the result to the main thread, where a short page ends paging. Header clicks open
 * the full list and send analytics, and swipes send an analytics event. A native ad slot is
 * enabled only on tablets when the flag is set.
 */
package com.gardenor.puresocle.views.recycler;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.home.edito.EditoListActivity;
import com.gardenor.puresocle.models.tagging.GA.CustomDim;
import com.gardenor.puresocle.utils.BatchUtil;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;
import com.gardenor.puresoclesdk.api.classic.PureSocleApiRequestParams;
import com.gardenor.puresoclesdk.model.container.FeedNewsList;
import com.gardenor.puresoclesdk.model.object.News;
import com.gardenor.puresoclesdk.model.object.Tag;
import com.gardenor.puresoclesdk.model.object.config.TagTheme;
import com.gardenor.puresoclesdk.rx.BaseSubscriber;
import com.gardenor.util.collection.IterUtil;
import com.gardenor.util.thread.ThreadUtil;

public class EditoHorizontalListRecyclerContainer extends NewsHorizontalListRecyclerContainer {


    /**
     * Bundle keys for the saved state. The theme uses the literal key "tagtheme" instead of a
     * constant.
     */
    private static final String TAG = "tag";
    private static final String BLOC_POSITION = "blocPosition";
    private static final String HASNATIVEAD = "hasnativead";
    private static final String SCREEN_NAME = "screen_name";

    private Tag mTag;
    private int mBlocPosition = 0;
    private boolean mHasNativeAd=false;
    private String mScreenName;

    public EditoHorizontalListRecyclerContainer(Context context) {
        super(context);
    }

    @Override
    protected Class<?> getInnerDataClass() {
        return News.class;
    }

    /**
     * Must run before requestPage, header clicks or scroll tagging, since mTag is dereferenced in
     * each of them.
     */
    public void init(String title, int titleImage, int toolbarTitleImage, String more, Tag tag, int blocPosition, boolean hasNativeAd, TagTheme tagTheme, String screenName) {
        super.init(title, titleImage, toolbarTitleImage, more);
        mTag = tag;
        mBlocPosition = blocPosition;
        mHasNativeAd = hasNativeAd;
        // mTagTheme is inherited from the superclass.
        this.mTagTheme = tagTheme;
        mScreenName = screenName;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(TAG, mTag);
        outState.putInt(BLOC_POSITION, mBlocPosition);
        outState.putBoolean(HASNATIVEAD, mHasNativeAd);
        outState.putString(SCREEN_NAME, mScreenName);
        // The theme is written only when it is non-null. On restore, a missing key reads back as
        // null.
        if (mTagTheme != null) {
            outState.putParcelable("tagtheme", mTagTheme);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);
        mTag = savedState.getParcelable(TAG);
        mBlocPosition = savedState.getInt(BLOC_POSITION);
        mHasNativeAd = savedState.getBoolean(HASNATIVEAD);
        mTagTheme = savedState.getParcelable("tagtheme");
        mScreenName = savedState.getString(SCREEN_NAME);
    }

    public void setTag(Tag tag) {
        mTag = tag;
    }

    public void setBlocPosition(int i) {
        this.mBlocPosition = i;
    }


    //--------------------------------------------------------------------------
//-----------------------------------DATA-----------------------------------
//--------------------------------------------------------------------------

    @Override
    public void requestPage(boolean forceRefresh) {
        super.requestPage(forceRefresh);
        // The page counter is incremented before use, so each call requests the page after the
        // last one asked for.
        sendRequest(++mCurrentPage, forceRefresh, new BaseSubscriber<FeedNewsList>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void error(Throwable e) {
                showError(e);
            }

            @Override
            public void onNext(final FeedNewsList feedNewsList) {
                // With no context the result is dropped and nothing is posted.
                if(getContext() != null) {
                    // The list updates run on the main thread, whatever thread the subscriber was
                    // called on.
                    ThreadUtil.postInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (IterUtil.isEmpty(feedNewsList.getNews())) {
                                onEmptyPageLoaded();
                            } else {
                                onPageLoaded(feedNewsList.getNews());
                            }

                            // A page with fewer items than the 30 requested is taken as the last
                            // one. For example, 30 items leaves paging open, while 12 items loads
                            // them and then calls setHasNextPage(false) and onEmptyPageLoaded. A
                            // null list goes through both the empty branch above and this one.
                            if (feedNewsList.getNews() == null || feedNewsList.getNews().size() < 30) {
                                setHasNextPage(false);
                                onEmptyPageLoaded();
                            }
                        }
                    });
                }
            }
        });
    }
    /**
     * nbMax must stay equal to the 30 used in the end-of-list check in onNext. Otherwise full
     * pages would be read as the last page, or the last page would be missed.
     */
    private void sendRequest(int page,boolean forceRefresh,BaseSubscriber subscriber){
        PureSocleApiRequestParams params = new PureSocleApiRequestParams();
        params.page = page;
        params.nbMax = 30;
        params.id = mTag.getId();
        params.forceRefresh = forceRefresh;
        ObservableCache.get().getEdito(params).subscribe(subscriber);
    }
    @Override
    public void onHeaderClicked(View view) {
       // Casts the view's context to Activity, so the header must sit in a view hosted directly by
       // an activity.
       EditoListActivity.openMe((Activity)view.getContext(), mTag, mTitle, mToolbarTitleImage);


        // The same screen name goes to GA, with the tag name as a custom dimension, and to
        // BatchUtil.
        TagManager.ga().screen(getGAScreenName())
                .customDimens(CustomDim.TAG_NAME, mTag.getName())
                .tag();
        //BATCH
        BatchUtil.INSTANCE.tagScreen(getGAScreenName());
    }

    private String getGAScreenName(){
        return mScreenName;
    }

    @Override
    public int[] getInsertPositionModes() {
        // Uses the same condition as getNativeAdIndexes, so the insert mode and the ad index are
        // both set or both empty.
        if(getResources().getBoolean(R.bool.easy_is_tablet) && mHasNativeAd) {
            return new int[]{1};
        } else {
            return new int[0];
        }
    }

    @Override
    protected int[] getNativeAdIndexes() {
        if(getResources().getBoolean(R.bool.easy_is_tablet) && mHasNativeAd) {
            // Returns null rather than an empty array when ads are off, unlike
            // getInsertPositionModes.
            return new int[] {0};
        } else {
            return null;
        }
    }

    @Override
    protected void onScrollRecyclerView() {
        TagManager.ga().event(Category.UX, "Swipe")
                .label(getGAScreenName())
                .customDimens(CustomDim.TAG_NAME, mTag.getName())
                .tag();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The theme is applied on every attach, so a theme restored from saved state is used once
        // the view is back in a window.
        applyTheme(mTagTheme);
    }

    @Override
    protected int getAdMobNativeAdId() {
        return 0;
    }

    @Override
    protected int getDfpNativeAdId() {
        return R.string.dfp_ad_unit_hp_native;
    }
}
