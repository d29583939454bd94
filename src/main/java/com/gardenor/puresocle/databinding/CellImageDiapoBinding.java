/*
 * Holds direct references to the views of the image diapo cell. These are a description text, the
 * image, an inner ConstraintLayout, a player container, a frame for a publisher ad, a native ad
 * view and a video icon. inflate creates the layout and hands its root to bind. bind finds each
 * required child by id and builds the binding, or throws naming the first id it cannot find. All
 * fields are final and set once in the private constructor.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.gardenor.core.player.view.PlayerContainerView;
import com.gardenor.puresocle.R;

public final class CellImageDiapoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView descImageDiapo;

    @NonNull
    public final ImageView imageDiapo;

    @NonNull
    public final ConstraintLayout layoutImageDiapo;

    @NonNull
    public final PlayerContainerView playerView;

    @NonNull
    public final FrameLayout publisherAdViewCellDiapo;

    @NonNull
    public final NativeAdView unifiedNativeViewCellDiapo;

    @NonNull
    public final ImageView videoIcon;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout that bind received, not the parent passed to inflate.
        return rootView;
    }

    private CellImageDiapoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView descImageDiapo,
            @NonNull ImageView imageDiapo, @NonNull ConstraintLayout layoutImageDiapo,
            @NonNull PlayerContainerView playerView, @NonNull FrameLayout publisherAdViewCellDiapo,
            @NonNull NativeAdView unifiedNativeViewCellDiapo, @NonNull ImageView videoIcon) {
        this.rootView = rootView;
        this.descImageDiapo = descImageDiapo;
        this.imageDiapo = imageDiapo;
        this.layoutImageDiapo = layoutImageDiapo;
        this.playerView = playerView;
        this.publisherAdViewCellDiapo = publisherAdViewCellDiapo;
        this.unifiedNativeViewCellDiapo = unifiedNativeViewCellDiapo;
        this.videoIcon = videoIcon;
    }

    @NonNull
    public static CellImageDiapoBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached layout with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CellImageDiapoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated with attach false and then added by hand. That way root is always
        // the layout's own root, never the parent, and bind gets the right view. parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.cell_image_diapo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CellImageDiapoBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so when a break leaves the block it holds the id of the
        // first missing view. Lookups run in a fixed order and stop at the first null.
        missingId: {
            id = R.id.descImageDiapo;
            TextView descImageDiapo = ViewBindings.findChildViewById(rootView, id);
            if (descImageDiapo == null) {
                break missingId;
            }

            id = R.id.imageDiapo;
            ImageView imageDiapo = ViewBindings.findChildViewById(rootView, id);
            if (imageDiapo == null) {
                break missingId;
            }

            id = R.id.layoutImageDiapo;
            ConstraintLayout layoutImageDiapo = ViewBindings.findChildViewById(rootView, id);
            if (layoutImageDiapo == null) {
                break missingId;
            }

            id = R.id.playerView;
            PlayerContainerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = R.id.publisherAdViewCellDiapo;
            FrameLayout publisherAdViewCellDiapo = ViewBindings.findChildViewById(rootView, id);
            if (publisherAdViewCellDiapo == null) {
                break missingId;
            }

            id = R.id.unifiedNativeViewCellDiapo;
            NativeAdView unifiedNativeViewCellDiapo = ViewBindings.findChildViewById(rootView, id);
            if (unifiedNativeViewCellDiapo == null) {
                break missingId;
            }

            id = R.id.videoIcon;
            ImageView videoIcon = ViewBindings.findChildViewById(rootView, id);
            if (videoIcon == null) {
                break missingId;
            }

            // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
            return new CellImageDiapoBinding((ConstraintLayout) rootView, descImageDiapo, imageDiapo,
                    layoutImageDiapo, playerView, publisherAdViewCellDiapo, unifiedNativeViewCellDiapo, videoIcon);
        }
        // The numeric id is turned into its resource name so the exception message names the
        // missing view instead of showing a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException, which is not a checked exception,
        // so callers are not forced to catch it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
