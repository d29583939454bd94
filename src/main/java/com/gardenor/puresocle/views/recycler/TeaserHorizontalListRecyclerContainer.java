/*
 * Shows teasers, given through init, as one page, themed by a TagTheme and with an optional native
 * ad. init calls the base init with no "more" value and keeps the list, the theme and the ad flag.
 * All three are saved and restored with instance state. requestPage adds the list on the main
 * thread, and each attach to a window applies the theme to the strip.
 */
package com.gardenor.puresocle.views.recycler;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.gardenor.puresocle.R;
import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.gardenor.puresoclesdk.model.object.config.TagTheme;
import com.gardenor.util.thread.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Home strip of the teasers the feed carries: one page handed in by the caller, coloured by the
 * theme, with a native ad among them when asked for.
 */
public class TeaserHorizontalListRecyclerContainer extends NewsHorizontalListRecyclerContainer {

    private static final String LIST = "list";
    private static final String HAS_NATIVE_AD = "has_native_ad";
    private static final String TAG_THEME = "tag_theme";

    private List<NewsBase> mList;
    private boolean mHasNativeAd;

    public TeaserHorizontalListRecyclerContainer(Context context) {
        super(context);
    }

    public void init(String title, List<NewsBase> list, TagTheme tagTheme, boolean hasNativeAd) {
        // A null second argument leaves the base without a "more" value.
        init(title, null);
        mList = list;
        // The parent's adapter also reads this theme when binding cells and inserted items.
        mTagTheme = tagTheme;
        mHasNativeAd = hasNativeAd;
    }

    @Override
    protected Class<?> getInnerDataClass() {
        return NewsBase.class;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mList != null) {
            outState.putParcelableArrayList(LIST, new ArrayList<>(mList));
        }
        // The flag and the theme are always written; a missing flag restores as false.
        outState.putBoolean(HAS_NATIVE_AD, mHasNativeAd);
        outState.putParcelable(TAG_THEME, mTagTheme);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);
        mList = savedState.getParcelableArrayList(LIST);
        mHasNativeAd = savedState.getBoolean(HAS_NATIVE_AD);
        mTagTheme = savedState.getParcelable(TAG_THEME);
    }

    @Override
    public void requestPage(boolean first) {
        super.requestPage(first);
        ThreadUtil.postInMainThread(new Runnable() {
            @Override
            public void run() {
                onPageLoaded(mList);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reapplied on each attach; applyTheme does nothing for a null theme.
        applyTheme(mTagTheme);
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
    protected int[] getNativeAdIndexes() {
        // With the flag set, a single native ad index of 2 is returned; otherwise null.
        return mHasNativeAd ? new int[]{2} : null;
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
        // Only the DFP id is set here; the AdMob id stays 0.
        return R.string.dfp_ad_unit_hp_native;
    }
}
