/*
 * Drives one ad banner container and reacts to its callbacks. A container is either supplied or
 * built and inserted as the parent's first child. loadBanner then passes this delegate as the
 * listener together with the current DFP args, and onDestroy or close forward to the container.
 * Clicks are tagged in analytics with the source string, and banner events are turned into in-app
 * deep links.
 */
package com.gardenor.puresocle.delegate;

import android.view.View;
import android.view.ViewGroup;

import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs;
import com.gardenor.core.ads.interfaces.EasyBannerListener;
import com.gardenor.core.ads.views.EasyBannerContainer;
import com.gardenor.puresocle.helpers.AdHelper;
import com.gardenor.puresocle.models.tagging.GA.CustomDim;
import com.gardenor.puresocle.utils.AppUtil;
import com.gardenor.puresocle.views.ads.DFPBannerContainer;

import java.lang.ref.WeakReference;

public class BannerDelegate implements EasyBannerListener {

    private EasyDfpBannerArgs mEasyDfpArgs;
    /**
     * Held weakly so the delegate does not keep the view alive; once the view is collected, every
     * forwarding method does nothing.
     */
    private final WeakReference<EasyBannerContainer> mBannerContainerRef;
    private String source;

    public BannerDelegate(EasyBannerContainer bannerContainer, String source) {
        mBannerContainerRef = new WeakReference<>(bannerContainer);
        this.source = source;
    }

    public BannerDelegate(ViewGroup parent, String source) {
        this(createBannerContainer(parent), source);
        this.source = source;
        if (mBannerContainerRef.get() != null) {
            // Index 0 puts the banner before any existing children of the parent.
            parent.addView(mBannerContainerRef.get(), 0);
        }
    }

    public BannerDelegate(ViewGroup parent, EasyDfpBannerArgs easyDfpArgs, String source) {
        this(parent, source);
        mEasyDfpArgs = easyDfpArgs;
        // Adds app version targeting to these same args, which the delegate keeps for later loads.
        AdHelper.INSTANCE.addAppVersionTarget(easyDfpArgs);
    }

    private static EasyBannerContainer createBannerContainer(ViewGroup parent) {
        final DFPBannerContainer dfpBannerContainer = new DFPBannerContainer(parent.getContext());
        dfpBannerContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return dfpBannerContainer;
    }

    public void setDfpArgs(EasyDfpBannerArgs easyDfpArgs) {
        mEasyDfpArgs = easyDfpArgs;
    }

    public void loadBanner() {
        if (mBannerContainerRef.get() != null) {
                // Sends whatever args were last set. The two constructors without args leave them
                // null until setDfpArgs is called.
                mBannerContainerRef.get().loadBanners(this, mEasyDfpArgs);
        }
    }

    public void onDestroy() {
        if (mBannerContainerRef.get() != null) {
            mBannerContainerRef.get().onDestroy();
        }
    }

    public void close() {
        if (mBannerContainerRef.get() != null) {
            mBannerContainerRef.get().close();
        }
    }

    @Override
    public void onBannerClicked(View bannerContainer) {
        // Tags a CRM click event whose AD_FROM custom dimension is the source given at
        // construction.
        TagManager.ga().event(Category.CRM, "Clic_Pub").customDimens(CustomDim.AD_FROM, source).label("Clic_Pub").tag();
    }

    @Override
    public void onBannerEvent(View bannerContainer, String eventName, String eventValue) {
        AppUtil.openAppEventDeeplink(bannerContainer.getContext(), eventName, eventValue);
    }

    @Override
    public void onNoBannerToLoad(View bannerContainer) {
    }

    @Override
    public void onBannerError(View bannerContainer, Throwable error) {
    }


    @Override
    public void onBannerLoaded(View loadedBannerView) {
    }
}
