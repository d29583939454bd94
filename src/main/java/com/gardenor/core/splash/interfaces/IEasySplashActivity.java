package com.gardenor.core.splash.interfaces;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.gardenor.core.ads.interstitial.adapters.EasyInterstitialBaseAdapter;

public interface IEasySplashActivity extends LifecycleOwner {

    Context getApplicationContext();

    /**
     * Number of steps that must end (onStepSuccess or onStepError) before the splash goes to next.
     */
    int getNbSplashSteps();

    /**
     * Called once the interstitial and the steps are done. An interrupted splash waits for onResume.
     */
    void goToNext(boolean interrupted, boolean fatalError);

    boolean canLaunchInterstitial();

    void finish();

    /**
     * Null means no interstitial for this launch.
     */
    @Nullable
    EasyInterstitialBaseAdapter getInterstitialAdapter();
}
