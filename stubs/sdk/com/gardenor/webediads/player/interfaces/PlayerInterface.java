/*
 * A PlayerFragment reaches these callbacks only when the Context it attaches to implements this
 * interface.
 */
package com.gardenor.webediads.player.interfaces;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.gardenor.webediads.player.models.PlayerEvent;
import com.gardenor.webediads.player.models.StepProcess;
import com.gardenor.webediads.player.models.tags.ga.CustomDimensions;
import com.gardenor.webediads.player.models.tags.ga.CustomMetrics;

/**
 * Stand-in for the maker's legacy video player library (com.gardenor.webediads.player), which can't be had:
 * what the host activity of a PlayerFragment answers.
 */
public interface PlayerInterface {
    void onMainContentVideoError(int code, int extra);

    void onPlayerEnd();

    void onCloseButtonClicked();

    void onCancelLoading();

    void onPlayerEvent(StepProcess step, PlayerEvent event, Bundle extras);

    void onTaggingGoogleAnalytics(CustomDimensions customDimensions, CustomMetrics customMetrics, String category,
            String action, String label);

    String getAdvertisingId();

    Boolean isAdvertisingOptOut();

    Fragment getAdditionalLayout(StepProcess step);

    void onExtraDataNeeded(String extraId);

    void onDebug(String tag, String content);
}
