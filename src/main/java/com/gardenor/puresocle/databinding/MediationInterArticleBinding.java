/*
 * Binds the inter-article mediation layout, whose FrameLayout root holds one
 * EasyDfpBannerContainer found by the bannerFluidSlideShow id. inflate builds the tree and
 * optionally attaches it, and bind either returns the binding or throws a NullPointerException
 * naming the missing id.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardenor.core.ads.google.views.EasyDfpBannerContainer;
import com.gardenor.puresocle.R;

public final class MediationInterArticleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EasyDfpBannerContainer bannerFluidSlideShow;

  private MediationInterArticleBinding(@NonNull FrameLayout rootView,
      @NonNull EasyDfpBannerContainer bannerFluidSlideShow) {
    this.rootView = rootView;
    this.bannerFluidSlideShow = bannerFluidSlideShow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediationInterArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediationInterArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false, since addView is called on it
    // otherwise.
    View root = inflater.inflate(R.layout.mediation_inter_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediationInterArticleBinding bind(@NonNull View rootView) {
    int id;
    // The lookup's generic result is cast at the assignment, so a view with this id that is not an
    // EasyDfpBannerContainer throws ClassCastException rather than reaching the null check.
    missingId: {
      id = R.id.bannerFluidSlideShow;
      EasyDfpBannerContainer bannerFluidSlideShow = ViewBindings.findChildViewById(rootView, id);
      if (bannerFluidSlideShow == null) {
        break missingId;
      }

      // The root must be a FrameLayout or the cast throws ClassCastException.
      return new MediationInterArticleBinding((FrameLayout) rootView, bannerFluidSlideShow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
