/*
 * Binds the seven child views of the cell_other_video_diapo layout to typed fields, among them a
 * player container, an ad frame and a NativeAdView. The inflate overloads inflate the layout and
 * pass the root to bind. bind checks each id in a fixed order and builds the instance only when
 * all seven are found. The first absent one ends the search and is reported in a
 * NullPointerException.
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

public final class CellOtherVideoDiapoBinding implements ViewBinding {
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

  /**
   * Private constructor: every instance comes from bind, so no field is null once the object is
   * created.
   */
  private CellOtherVideoDiapoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descImageDiapo, @NonNull ImageView imageDiapo,
      @NonNull ConstraintLayout layoutImageDiapo, @NonNull PlayerContainerView playerView,
      @NonNull FrameLayout publisherAdViewCellDiapo,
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellOtherVideoDiapoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes are not applied against a parent and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellOtherVideoDiapoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the layout root itself rather
    // than the parent. The manual addView then attaches it, and that call fails if parent is null.
    View root = inflater.inflate(R.layout.cell_other_video_diapo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellOtherVideoDiapoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A single id variable tracks the lookup in progress, so the code after the block knows which
    // one failed without a separate flag per view.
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

      // Even the ad views are required: a layout variant without unifiedNativeViewCellDiapo makes
      // bind throw rather than bind a partial set.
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

      return new CellOtherVideoDiapoBinding((ConstraintLayout) rootView, descImageDiapo, imageDiapo,
          layoutImageDiapo, playerView, publisherAdViewCellDiapo, unifiedNativeViewCellDiapo,
          videoIcon);
    }
    // Example: with only videoIcon absent, the six earlier lookups pass and id ends as
    // R.id.videoIcon. The message then reads Missing required view with ID: followed by
    // package:id/videoIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
