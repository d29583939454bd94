/*
 * Shows social posts given through init as one page of the home strip, themed and with an optional
 * native ad. init passes the title and "more" value to the base and keeps the list, the theme and
 * the ad flag. The list and flag are saved here, the theme by the parent. requestPage adds the
 * list on the main thread, and each attach to a window applies the theme when there is one.
 */
package com.gardenor.puresocle.views.recycler.social;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.utils.ThemeManager;
import com.gardenor.puresoclesdk.model.object.SocialNews;
import com.gardenor.puresoclesdk.model.object.config.TagTheme;
import com.gardenor.util.thread.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Home strip of the social posts the feed carries: one page handed in by the caller, coloured by
 * the theme, with a native ad among them when asked for.
 */
public class HpSocialNewsHorizontalListRecyclerContainer extends SocialNewsHorizontalListRecyclerContainer {

    private static final String LIST = "list";
    private static final String HAS_NATIVE_AD = "has_native_ad";

    private List<SocialNews> mList;
    private boolean mHasNativeAd;

    public HpSocialNewsHorizontalListRecyclerContainer(Context context) {
        super(context);
    }

    public void init(String title, String more, List<SocialNews> list, TagTheme tagTheme, boolean hasNativeAd) {
        init(title, more);
        mList = list;
        // The parent's adapter binds each cell with this theme.
        mTagTheme = tagTheme;
        mHasNativeAd = hasNativeAd;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mList != null) {
            outState.putParcelableArrayList(LIST, new ArrayList<>(mList));
        }
        // Always written; a missing flag restores as false.
        outState.putBoolean(HAS_NATIVE_AD, mHasNativeAd);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);
        mList = savedState.getParcelableArrayList(LIST);
        mHasNativeAd = savedState.getBoolean(HAS_NATIVE_AD);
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
        if (mTagTheme != null) {
            // A null theme leaves the strip as it is.
            ThemeManager.apply(this, mTagTheme);
        }
    }

    @Override
    protected String getSource() {
        return "Home";
    }

    @Override
    protected String getTagName() {
        // Home posts are not tied to a tag, so the web view gets null.
        return null;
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
        // With the flag set, one native ad index, 2; otherwise null.
        return mHasNativeAd ? new int[]{2} : null;
    }

    @Override
    protected int getDfpNativeAdId() {
        // Only the DFP id is set; the AdMob id stays the parent's 0.
        return R.string.dfp_ad_unit_hp_native;
    }

    @Override
    public void onHeaderClicked(View view) {
    }
}
