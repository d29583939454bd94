/*
 * Holds the diaporama native ad cell's views: a listener view, an EasyDfpBannerContainer, a
 * progress bar and the FrameLayout root. The root is exposed both through getRoot and as
 * frameLayoutNativeDiapo. inflate builds the layout and passes it to bind, which looks up the
 * three children by id and throws on the first missing one, so every field of an instance is set.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardenor.core.ads.google.views.EasyDfpBannerContainer;
import com.gardenor.puresocle.R;

public final class CellNativeDiaporamaBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final View adListenerDiaporama;

    @NonNull
    public final EasyDfpBannerContainer bannerLayoutNativeDiapo;

    /**
     * Same object as the root view; bind assigns it from rootView without a lookup.
     */
    @NonNull
    public final FrameLayout frameLayoutNativeDiapo;

    @NonNull
    public final ProgressBar progressAdNativeDiapo;

    private CellNativeDiaporamaBinding(@NonNull FrameLayout rootView, @NonNull View adListenerDiaporama,
            @NonNull EasyDfpBannerContainer bannerLayoutNativeDiapo,
            @NonNull FrameLayout frameLayoutNativeDiapo, @NonNull ProgressBar progressAdNativeDiapo) {
        this.rootView = rootView;
        this.adListenerDiaporama = adListenerDiaporama;
        this.bannerLayoutNativeDiapo = bannerLayoutNativeDiapo;
        this.frameLayoutNativeDiapo = frameLayoutNativeDiapo;
        this.progressAdNativeDiapo = progressAdNativeDiapo;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CellNativeDiaporamaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout params for the root; with attachToParent true it must be
     * non-null because addView is called on it.
     */
    @NonNull
    public static CellNativeDiaporamaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.cell_native_diaporama, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in the order adListenerDiaporama, bannerLayoutNativeDiapo,
     * progressAdNativeDiapo; if both the banner and the progress bar are missing, the message
     * names bannerLayoutNativeDiapo.
     */
    @NonNull
    public static CellNativeDiaporamaBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.adListenerDiaporama;
            View adListenerDiaporama = ViewBindings.findChildViewById(rootView, id);
            if (adListenerDiaporama == null) {
                break missingId;
            }

            id = R.id.bannerLayoutNativeDiapo;
            EasyDfpBannerContainer bannerLayoutNativeDiapo = ViewBindings.findChildViewById(rootView, id);
            if (bannerLayoutNativeDiapo == null) {
                break missingId;
            }

            // The root doubles as this field, so no id is looked up and id still holds the banner
            // id; only the cast can fail here.
            FrameLayout frameLayoutNativeDiapo = (FrameLayout) rootView;

            id = R.id.progressAdNativeDiapo;
            ProgressBar progressAdNativeDiapo = ViewBindings.findChildViewById(rootView, id);
            if (progressAdNativeDiapo == null) {
                break missingId;
            }

            return new CellNativeDiaporamaBinding((FrameLayout) rootView, adListenerDiaporama,
                    bannerLayoutNativeDiapo, frameLayoutNativeDiapo, progressAdNativeDiapo);
        }
        // getResourceName turns the numeric id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
