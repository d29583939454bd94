package com.gardenor.slideshow.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gardenor.slideshow.adapters.SlideShowFragmentPagerAdapter;
import com.gardenor.slideshow.interfaces.InterstitialAdListener;

/**
 * An ad page of the slideshow: shows the view the host gives from requestInterstitialAd. When no ad
 * can be shown, the host drops all its ad pages.
 */
public class InterstitialFragment extends PagedFragment implements InterstitialAdListener {

    private static final String ARG_PAGER_POSITION = "arg_pager_position";

    private View mAdView;

    public static InterstitialFragment newInstance(int pagerPosition) {
        InterstitialFragment fragment = new InterstitialFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGER_POSITION, pagerPosition);
        fragment.setArguments(args);
        fragment.setPosition(pagerPosition);
        fragment.setType(SlideShowFragmentPagerAdapter.ItemType.INTERSTITIAL);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPosition(requireArguments().getInt(ARG_PAGER_POSITION));
        setType(SlideShowFragmentPagerAdapter.ItemType.INTERSTITIAL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);
        SlideshowFragment host = getSlideshowParentFragment();
        mAdView = host.requestInterstitialAd(this, getPosition(), host.getCurrentInterstitialTarget(), root);
        if (mAdView != null && mAdView.getParent() == null) {
            root.addView(mAdView);
        }
        return root;
    }

    /**
     * The view returned by the host's requestInterstitialAd, or null.
     */
    public View getAdView() {
        return mAdView;
    }

    @Override
    public void onAdFetched() {
    }

    @Override
    public void onAdError() {
        // Posted: the answer may come from another thread, or while the pager is adding this page.
        new Handler(Looper.getMainLooper()).post(() -> {
            SlideshowFragment host = getSlideshowParentFragment();
            if (host != null) {
                host.removeAllAds();
            }
        });
    }
}
