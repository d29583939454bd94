/*
 * Wraps the home_folder layout, where the FrameLayout root is itself the view exposed as
 * container. inflate produces the root, and bind wraps it without any id lookups.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gardenor.puresocle.R;

public final class HomeFolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  private HomeFolderBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFolderBinding bind(@NonNull View rootView) {
    // A null view is the only failure bind checks for, since there is no child that could be
    // missing.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // container is the same object as rootView, so getRoot() and container can be used
    // interchangeably; children added through one appear in the other.
    FrameLayout container = (FrameLayout) rootView;

    return new HomeFolderBinding((FrameLayout) rootView, container);
  }
}
