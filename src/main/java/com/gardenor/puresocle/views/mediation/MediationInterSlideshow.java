/*
 * Shows an ad banner inside a black frame and reports the outcome to an InterstitialAdListener.
 * The caller sets the listener and then calls loadAds, which builds the request with getBannerArgs
 * and hands it to the banner container from the inflated layout. The container reports back
 * through bannerListener: a loaded banner becomes onAdFetched, and having nothing to load becomes
 * onAdError. A banner error is only logged to Crashlytics, so the listener hears nothing in that
 * case. onDestroy drops the listener and destroys any native ad views in the tree.
 */
package com.gardenor.puresocle.views.mediation;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardenor.core.ads.google.dfp.models.EasyDfpArgs;
import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs;
import com.gardenor.core.ads.google.views.EasyDfpBannerContainer;
import com.gardenor.core.ads.interfaces.EasyBannerListener;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.helpers.AdHelper;
import com.gardenor.puresocle.utils.AppUtil;
import com.gardenor.slideshow.interfaces.InterstitialAdListener;

import java.util.ArrayList;
import java.util.List;

public class MediationInterSlideshow extends FrameLayout {

    /**
     * May be null. Every callback checks it before use, and onDestroy sets it back to null, so
     * callbacks that arrive after teardown are ignored.
     */
    private InterstitialAdListener mInterstitialAdListener;



    public MediationInterSlideshow(Context context) {
        this(context, null);
    }

    public MediationInterSlideshow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediationInterSlideshow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MediationInterSlideshow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Every constructor ends in init, so each way of creating the view gets the black
        // background and the inflated layout.
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        setBackgroundColor(Color.BLACK);
        // Passing this as the root attaches the inflated layout as a child, which is what lets
        // loadAds find bannerFluidSlideShow with findViewById.
        inflate(getContext(), R.layout.mediation_inter_article, this);
    }

    /**
     * The flag only chooses the first targeting value in getBannerArgs. The cast expects the
     * layout's bannerFluidSlideShow view to be an EasyDfpBannerContainer.
     */
    public void loadAds(boolean mSticky) {
        EasyDfpBannerArgs easyDfpBannerArgs = getBannerArgs(mSticky);
        ((EasyDfpBannerContainer) findViewById(R.id.bannerFluidSlideShow)).loadBanners(bannerListener, easyDfpBannerArgs);
    }


    public void setInterstitialAdListener(InterstitialAdListener mInterstitialAdListener) {
        this.mInterstitialAdListener = mInterstitialAdListener;
    }


    /**
     * Exceptions thrown by the listener are caught and dropped, so a failing listener cannot break
     * the banner callback path.
     */
    private void notifyAdError() {
        if (mInterstitialAdListener != null) {
            try {
                mInterstitialAdListener.onAdError();
            } catch (Exception e) {

            }
        }
    }

    /**
     * One listener per view. It reaches the outer view's mInterstitialAdListener, getContext and
     * notifyAdError.
     */
    EasyBannerListener bannerListener = new EasyBannerListener() {

        FirebaseCrashlytics mCrashlytics = FirebaseCrashlytics.getInstance();

        @Override
        public void onBannerLoaded(View view) {
            if (mInterstitialAdListener != null) {
                try {
                    mInterstitialAdListener.onAdFetched();
                } catch (Exception e) {

                }
            }
        }

        @Override
        public void onNoBannerToLoad(View view) {
            notifyAdError();
        }

        @Override
        public void onBannerError(View view, Throwable e) {
            // Logs only. Neither onAdFetched nor onAdError is sent for this path.
            mCrashlytics.log("onNativeAdFailed , Error :" + e.getLocalizedMessage());

        }

        @Override
        public void onBannerEvent(View view, String name, String info) {
            // Passes the event name and info unchanged to the deep-link helper, using this view's
            // context.
            AppUtil.openAppEventDeeplink(getContext(),name,info);
        }


        @Override
        public void onBannerClicked(View view) {

        }

    };


    /**
     * Always builds two targeting values: first sticky or multicall rectangle, then multicall
     * banner. For example, true gives [sticky, banner] and false gives [rectangle, banner]. The
     * sizes, the native ad unit, an extra bidding setup, a prebid adapter and the app-version
     * target are then added to the same args object.
     */
    public EasyDfpBannerArgs getBannerArgs(boolean sticky) {
        List<String> targets = new ArrayList<>();

        if(sticky) {
            targets.add(getContext().getString(R.string.dfp_value_target_diapo_sticky));
        }
        else{
            targets.add(getContext().getString(R.string.dfp_value_target_diapo_multicall_rectangle));
        }

        targets.add(getContext().getString(R.string.dfp_value_target_diapo_multicall_banner));
        // Copies the shared default size list before adding MEDIUM_RECTANGLE (300x250), so the
        // static default list is left unchanged.
        List<AdSize> adSizes = new ArrayList<>(EasyDfpArgs.defaultSmartphoneBannerAdSizes);
        adSizes.add(AdSize.MEDIUM_RECTANGLE);
        EasyDfpBannerArgs args = AdHelper.INSTANCE.getDfpRecyclerFluidWithBanners(getResources().getString(R.string.dfp_ad_unit_diaporama_native), getContext(), targets, adSizes);
        args.withCriteo();
        args.prebidAdapter(AdHelper.getPrebidAdapter(getContext().getString(R.string.prebid_request_id_diaporama_rectangle)));
        AdHelper.INSTANCE.addAppVersionTarget(args);
        return args;
    }


    /**
     * The listener is cleared before cleaning, so no host callback fires during or after teardown.
     */
    public void onDestroy(){
        mInterstitialAdListener=null;
        clean(this);
    }

    /**
     * Walks the tree depth first. A NativeAdView is destroyed and its children are not visited,
     * other ViewGroups are searched recursively, and leaf views are skipped. No view is removed
     * from the hierarchy.
     */
    public void clean(ViewGroup layout) {
        for(int i=0;i<layout.getChildCount();i++){
            View child = layout.getChildAt(i);
            if(child instanceof NativeAdView){
                ((NativeAdView)child).destroy();
            }
            else if(child instanceof ViewGroup){
                clean((ViewGroup) child);
            }
        }
    }
}
