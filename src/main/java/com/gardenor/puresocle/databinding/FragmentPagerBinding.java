/*
 * Binds the fragment_pager layout, in which the side container may be absent, so bind never throws
 * for a missing view. The root is kept as a plain View with no cast, and sideContainer is null
 * whenever the layout has no view with that id.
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

import com.gardenor.puresocle.R;

public final class FragmentPagerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Callers must check this field for null before using it.
   */
  @Nullable
  public final FrameLayout sideContainer;

  private FragmentPagerBinding(@NonNull View rootView, @Nullable FrameLayout sideContainer) {
    this.rootView = rootView;
    this.sideContainer = sideContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; the addView below attaches the root and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPagerBinding bind(@NonNull View rootView) {
    // The side container is optional, so a missing view is not an error here.
    FrameLayout sideContainer = ViewBindings.findChildViewById(rootView, R.id.side_container);

    return new FragmentPagerBinding(rootView, sideContainer);
  }
}
