package com.gardenor.slideshow.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.gardenor.slideshow.errors.SlideshowError;
import com.gardenor.slideshow.fragments.InterstitialFragment;
import com.gardenor.slideshow.fragments.PagedFragment;
import com.gardenor.slideshow.fragments.SlideshowFragment;
import com.gardenor.slideshow.models.SlideshowEvent;
import com.gardenor.slideshow.models.SlideshowEventParams;

/**
 * Pages of a slideshow: the host's items, with an ad page after the first getAdInsertionInitialOffset()
 * items and then after every getAdInsertionFrequency() items, as long as an item follows. For example,
 * 12 items with offset 5 and frequency 5 give items 0-4, an ad, items 5-9, an ad, items 10-11.
 * Pages get setUserVisibleHint calls, which PagedFragment reports as events.
 */
public class SlideShowFragmentPagerAdapter extends FragmentStatePagerAdapter {

    public enum ItemType {
        ITEM,
        INTERSTITIAL
    }

    private final SlideshowFragment mHost;
    private final boolean mWithAds;
    private Fragment mCurrentFragment;

    @SuppressWarnings("deprecation")
    public SlideShowFragmentPagerAdapter(FragmentManager fragmentManager, SlideshowFragment host, boolean withAds) {
        super(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT);
        mHost = host;
        mWithAds = withAds;
    }

    private int getOffset() {
        return mHost.getAdInsertionInitialOffset();
    }

    private int getFrequency() {
        return mHost.getAdInsertionFrequency();
    }

    private int getAdCount() {
        int items = mHost.getItemCount();
        if (!mWithAds || getFrequency() <= 0 || items <= getOffset()) {
            return 0;
        }
        return (items - getOffset() - 1) / getFrequency() + 1;
    }

    @Override
    public int getCount() {
        return mHost.getItemCount() + getAdCount();
    }

    /**
     * The item shown at this page, or -1 for an ad page.
     */
    public int toItemPosition(int pagerPosition) {
        if (getAdCount() == 0 || pagerPosition < getOffset()) {
            return pagerPosition;
        }
        int fromFirstAd = pagerPosition - getOffset();
        if (fromFirstAd % (getFrequency() + 1) == 0) {
            return -1;
        }
        return pagerPosition - fromFirstAd / (getFrequency() + 1) - 1;
    }

    /**
     * The page showing this item.
     */
    public int toPagerPosition(int itemPosition) {
        if (getAdCount() == 0 || itemPosition < getOffset()) {
            return itemPosition;
        }
        return itemPosition + 1 + (itemPosition - getOffset()) / getFrequency();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        int itemPosition = toItemPosition(position);
        if (itemPosition < 0) {
            return InterstitialFragment.newInstance(position);
        }
        PagedFragment fragment = mHost.getItem(itemPosition);
        if (fragment == null) {
            mHost.onError(new SlideshowError("No page for item " + itemPosition));
            fragment = new PagedFragment();
        }
        fragment.setType(ItemType.ITEM);
        return fragment;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        mCurrentFragment = (Fragment) object;
    }

    /**
     * The page shown now, or null before the first layout.
     */
    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        SlideshowEventParams params = new SlideshowEventParams((Fragment) object);
        params.setPosition(position);
        mHost.onEvent(new SlideshowEvent(6, params));
    }
}
