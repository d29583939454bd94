/*
 * Wraps the widget_loader layout, whose FrameLayout root has no child views bound by id, so bind
 * only checks and casts the root.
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

public final class WidgetLoaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private WidgetLoaderBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params. Attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLoaderBinding bind(@NonNull View rootView) {
    // With no children to look up, a null root is the only case reported by name; a
    // non-FrameLayout root fails at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WidgetLoaderBinding((FrameLayout) rootView);
  }
}
