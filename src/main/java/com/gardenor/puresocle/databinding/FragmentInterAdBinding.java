/*
 * Binds the fragment_inter_ad layout to typed fields for its banner container, a guideline and a
 * progress bar, all under a ConstraintLayout root. inflate builds the tree and passes it to bind,
 * which finds the three views in order. If any view is absent, bind throws with that view's
 * resource name. getRoot returns the ConstraintLayout, so callers get that type without casting.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.views.ads.DFPBannerContainer;

public final class FragmentInterAdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DFPBannerContainer bannerContainer;

  /**
   * A Guideline is a ConstraintLayout positioning helper that is still a View, so it is found and
   * stored like the other views.
   */
  @NonNull
  public final Guideline bottom;

  @NonNull
  public final ProgressBar progress;

  private FragmentInterAdBinding(@NonNull ConstraintLayout rootView,
      @NonNull DFPBannerContainer bannerContainer, @NonNull Guideline bottom,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.bottom = bottom;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInterAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInterAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent gives the root matching layout parameters; attaching happens in
    // addView and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_inter_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInterAdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.banner_container;
      DFPBannerContainer bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.bottom;
      Guideline bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Unlike the FrameLayout-based bindings, this cast requires the layout's root to be a
      // ConstraintLayout.
      return new FragmentInterAdBinding((ConstraintLayout) rootView, bannerContainer, bottom,
          progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
