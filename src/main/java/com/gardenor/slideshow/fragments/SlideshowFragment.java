package com.gardenor.slideshow.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.gardenor.slideshow.R;
import com.gardenor.slideshow.adapters.SlideShowFragmentPagerAdapter;
import com.gardenor.slideshow.animations.DepthPageTransformer;
import com.gardenor.slideshow.errors.SlideshowError;
import com.gardenor.slideshow.interfaces.InterstitialAdListener;
import com.gardenor.slideshow.interfaces.NativeAdListener;
import com.gardenor.slideshow.interfaces.SlideshowFragmentInterface;
import com.gardenor.slideshow.models.PreRollAdModel;
import com.gardenor.slideshow.models.SlideshowEvent;
import com.gardenor.slideshow.models.SlideshowEventParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Host of a slideshow: a full-screen pager of the subclass's items (with ad pages, see
 * SlideShowFragmentPagerAdapter) under a header and a footer that the subclass builds for each item, or a
 * grid of the items (GridFragment). A button switches between the two modes; a tap on a page
 * (broadcastClick) hides or shows the header and footer. On first start a pre-roll ad (PreRollFragment)
 * covers the slideshow until it is closed or fails. Everything that happens is reported to onEvent.
 */
public abstract class SlideshowFragment extends Fragment implements SlideshowFragmentInterface, ViewPager.OnPageChangeListener {

    public static final int STARTING_BEHAVIOUR_FULL_SCREEN = 0;
    public static final int STARTING_BEHAVIOUR_GRID = 1;

    /**
     * Started slideshows, reached by broadcastClick. Main thread only.
     */
    private static final List<SlideshowFragment> sStartedSlideshows = new ArrayList<>();

    private ViewPager mPager;
    private SlideShowFragmentPagerAdapter mAdapter;
    private ViewGroup mHeaderContainer;
    private ViewGroup mFooterContainer;
    private ViewGroup mBottomBar;
    private Button mModeButton;
    private View mHeader;
    private View mFooter;
    private String mInterstitialTarget = "";
    private boolean mAdsRemoved;
    private int mLastPagerPosition = -1;

    public abstract int getAdInsertionFrequency();

    public abstract int getAdInsertionInitialOffset();

    public abstract int getInitialPosition();

    /**
     * STARTING_BEHAVIOUR_FULL_SCREEN or STARTING_BEHAVIOUR_GRID.
     */
    public abstract int getStartingBehaviour();

    public abstract PagedFragment getItem(int position);

    /**
     * @param footer the footer shown so far (null at first), which may be reused
     */
    public abstract View getFooterView(View footer, int position);

    /**
     * @param header the header shown so far (null at first), which may be reused
     */
    public abstract View getHeaderView(View header, int position);

    /**
     * Asks for the pre-roll ad; the listener may be called from any thread.
     */
    public abstract void requestNativeAd(NativeAdListener listener);

    /**
     * Asks for the ad of an ad page and returns the view that shows it.
     *
     * @param position the page's position in the pager
     * @param adUnit   the target the pre-roll ad gave, or ""
     */
    public abstract View requestInterstitialAd(InterstitialAdListener listener, int position, String adUnit, FrameLayout container);

    public abstract void handleAdClick(Context context, PreRollAdModel adModel);

    public abstract void onEvent(SlideshowEvent event);

    public abstract void onError(SlideshowError error);

    /**
     * Called on each switch: to full screen with (item position, -1), to the grid with (-1, item position).
     */
    public abstract void onSlideshowModeSwitched(int fullScreenModePosition, int gridModePosition);

    @Override
    public boolean hasMoreItems() {
        return false;
    }

    @Override
    public void loadMoreItems() {
    }

    /**
     * Shows or hides the header and footer of every started slideshow, e.g. when a page is tapped.
     */
    public static void broadcastClick() {
        for (SlideshowFragment slideshow : new ArrayList<>(sStartedSlideshows)) {
            slideshow.toggleChrome();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gardenor_slideshow_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPager = view.findViewById(R.id.gardenor_slideshow_pager);
        mHeaderContainer = view.findViewById(R.id.gardenor_slideshow_header_container);
        mFooterContainer = view.findViewById(R.id.gardenor_slideshow_footer_container);
        mBottomBar = view.findViewById(R.id.gardenor_slideshow_bottom_bar);
        mModeButton = view.findViewById(R.id.gardenor_slideshow_mode_button);
        mModeButton.setOnClickListener(v -> {
            if (isGridShown()) {
                onGridItemClicked(getCurrentItemPosition());
            } else {
                showGrid();
            }
        });
        mPager.setPageTransformer(true, new DepthPageTransformer());
        mAdapter = new SlideShowFragmentPagerAdapter(getChildFragmentManager(), this, !mAdsRemoved);
        mPager.setAdapter(mAdapter);
        if (savedInstanceState == null) {
            mPager.setCurrentItem(mAdapter.toPagerPosition(getInitialPosition()), false);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.gardenor_slideshow_preroll_container, new PreRollFragment())
                    .commit();
            if (getStartingBehaviour() == STARTING_BEHAVIOUR_GRID) {
                showGrid();
            }
        }
        mPager.addOnPageChangeListener(this);
        onPageSelected(mPager.getCurrentItem());
        updateModeButton();
    }

    @Override
    public void onStart() {
        super.onStart();
        sStartedSlideshows.add(this);
    }

    @Override
    public void onStop() {
        sStartedSlideshows.remove(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        mPager.removeOnPageChangeListener(this);
        mPager = null;
        mAdapter = null;
        mHeader = null;
        mFooter = null;
        mLastPagerPosition = -1;
        super.onDestroyView();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Reports a swipe to the next or previous page (9 next, 10 previous), then the selected item (7), and shows
     * its header and footer. An ad page has no item: it is not reported as selected and shows no footer.
     */
    @Override
    public void onPageSelected(int position) {
        if (mLastPagerPosition >= 0 && Math.abs(position - mLastPagerPosition) == 1) {
            onEvent(new SlideshowEvent(position > mLastPagerPosition ? 9 : 10));
        }
        mLastPagerPosition = position;
        int itemPosition = mAdapter.toItemPosition(position);
        if (itemPosition < 0) {
            mFooterContainer.setVisibility(View.GONE);
            return;
        }
        SlideshowEventParams params = new SlideshowEventParams(mAdapter.getCurrentFragment());
        params.setPosition(itemPosition);
        onEvent(new SlideshowEvent(7, params));
        mHeader = replaceChild(mHeaderContainer, mHeader, getHeaderView(mHeader, itemPosition));
        mFooter = replaceChild(mFooterContainer, mFooter, getFooterView(mFooter, itemPosition));
        mFooterContainer.setVisibility(isGridShown() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private static View replaceChild(ViewGroup container, View oldChild, View newChild) {
        if (newChild != oldChild) {
            container.removeAllViews();
            if (newChild != null) {
                if (newChild.getParent() != null) {
                    ((ViewGroup) newChild.getParent()).removeView(newChild);
                }
                container.addView(newChild);
            }
        }
        return newChild;
    }

    private int getCurrentItemPosition() {
        int pagerPosition = mPager.getCurrentItem();
        int itemPosition = mAdapter.toItemPosition(pagerPosition);
        // An ad page is always followed by an item.
        return itemPosition >= 0 ? itemPosition : mAdapter.toItemPosition(pagerPosition + 1);
    }

    private boolean isGridShown() {
        return getChildFragmentManager().findFragmentById(R.id.gardenor_slideshow_grid_container) != null;
    }

    private void showGrid() {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.gardenor_slideshow_grid_container, GridFragment.getInstance(mHeaderContainer.getHeight()))
                .commitNow();
        mHeaderContainer.setVisibility(View.VISIBLE);
        mBottomBar.setVisibility(View.VISIBLE);
        mFooterContainer.setVisibility(View.GONE);
        updateModeButton();
        onSlideshowModeSwitched(-1, getCurrentItemPosition());
    }

    /**
     * Leaves the grid for the full-screen page of this item.
     */
    public void onGridItemClicked(int position) {
        Fragment grid = getChildFragmentManager().findFragmentById(R.id.gardenor_slideshow_grid_container);
        if (grid != null) {
            getChildFragmentManager().beginTransaction().remove(grid).commitNow();
        }
        mPager.setCurrentItem(mAdapter.toPagerPosition(position), false);
        mFooterContainer.setVisibility(mAdapter.toItemPosition(mPager.getCurrentItem()) < 0 ? View.GONE : View.VISIBLE);
        updateModeButton();
        onSlideshowModeSwitched(position, -1);
    }

    private void updateModeButton() {
        mModeButton.setText(isGridShown() ? R.string.gardenor_slideshow_full_screen : R.string.gardenor_slideshow_grid);
    }

    private void toggleChrome() {
        if (getView() == null || isGridShown()) {
            return;
        }
        int visibility = mBottomBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        mHeaderContainer.setVisibility(visibility);
        mBottomBar.setVisibility(visibility);
    }

    /**
     * The pre-roll while it is shown, else the grid while it is shown, else the current page.
     */
    public Fragment getCurrentFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.gardenor_slideshow_preroll_container);
        if (fragment == null) {
            fragment = fragmentManager.findFragmentById(R.id.gardenor_slideshow_grid_container);
        }
        if (fragment == null && mAdapter != null) {
            fragment = mAdapter.getCurrentFragment();
        }
        return fragment;
    }

    /**
     * Closes the pre-roll; with animate, it fades out.
     */
    public void removePreRollFragment(PreRollFragment fragment, boolean animate) {
        fragment.stopCounter();
        if (!isAdded() || !fragment.isAdded()) {
            return;
        }
        Runnable remove = () -> {
            if (isAdded() && fragment.isAdded()) {
                getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        };
        View view = fragment.getView();
        if (animate && view != null) {
            view.animate().alpha(0f).setDuration(300).withEndAction(remove);
        } else {
            remove.run();
        }
    }

    /**
     * Keeps the target of the pre-roll ad, handed to requestInterstitialAd as the ad unit.
     */
    public void setCurrentInterstitialTarget(String target) {
        mInterstitialTarget = target == null ? "" : target;
    }

    public String getCurrentInterstitialTarget() {
        return mInterstitialTarget;
    }

    /**
     * Drops the ad pages, keeping the current item on screen.
     */
    protected void removeAllAds() {
        if (mAdsRemoved) {
            return;
        }
        mAdsRemoved = true;
        if (mPager == null) {
            return;
        }
        int itemPosition = getCurrentItemPosition();
        mLastPagerPosition = -1;
        mAdapter = new SlideShowFragmentPagerAdapter(getChildFragmentManager(), this, false);
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(itemPosition, false);
    }
}
