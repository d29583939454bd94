/*
 * View binding for a layout whose root is an EasyMediationBannerContainer. inflate builds the
 * layout, optionally attaches it to a parent, and passes the root to bind, which casts it. The
 * root and easyBannerContainer are the same view.
 */
package com.gardenor.core.ads.mediation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gardenor.core.ads.mediation.R;
import com.gardenor.core.ads.mediation.views.EasyMediationBannerContainer;

/**
 * View binding of layout easy_banner_container, whose root is the container.
 */
public final class EasyBannerContainerBinding implements ViewBinding {
  @NonNull
  private final EasyMediationBannerContainer rootView;

  @NonNull
  public final EasyMediationBannerContainer easyBannerContainer;

  private EasyBannerContainerBinding(@NonNull EasyMediationBannerContainer rootView) {
    this.rootView = rootView;
    // The layout has no child to look up, so the public field is the root itself.
    this.easyBannerContainer = rootView;
  }

  @Override
  @NonNull
  public EasyMediationBannerContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static EasyBannerContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EasyBannerContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the layout root is what gets bound, then attached by
    // hand. Passing attachToParent true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.easy_banner_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EasyBannerContainerBinding bind(@NonNull View rootView) {
    // A root that is not an EasyMediationBannerContainer fails with a ClassCastException.
    return new EasyBannerContainerBinding((EasyMediationBannerContainer) rootView);
  }
}
