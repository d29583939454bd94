/*
 * Wraps a layout whose root view is itself the fragment container, so no child lookup is needed.
 * inflate builds the tree, and bind stores the same FrameLayout twice: once as the root and once
 * as fragmentContainer.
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

public final class FragmentContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  private FragmentContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContainerBinding bind(@NonNull View rootView) {
    // An explicit null check despite the annotation, so a null root is reported by name before the
    // casts below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // fragmentContainer and getRoot return the same object, so changes made through either affect
    // one view; a root that is not a FrameLayout fails this cast.
    FrameLayout fragmentContainer = (FrameLayout) rootView;

    return new FragmentContainerBinding((FrameLayout) rootView, fragmentContainer);
  }
}
