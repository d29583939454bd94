/*
 * Wraps the fragment_people layout and exposes two progress bars and a side container, each of
 * which may be absent from the inflated tree. The root is kept as a plain View, so bind accepts
 * any view and never casts it. Both inflate overloads inflate the layout and then end in bind.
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

import com.gardenor.puresocle.R;

public final class FragmentPeopleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @Nullable
  public final ProgressBar progressBar;

  @Nullable
  public final ProgressBar progressBar1;

  @Nullable
  public final FrameLayout sideContainer;

  private FragmentPeopleBinding(@NonNull View rootView, @Nullable ProgressBar progressBar,
      @Nullable ProgressBar progressBar1, @Nullable FrameLayout sideContainer) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.progressBar1 = progressBar1;
    this.sideContainer = sideContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPeopleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the parent's layout params but leaves the tree
    // detached. The addView call then attaches it only when asked to, and in that case the parent
    // must not be null.
    View root = inflater.inflate(R.layout.fragment_people, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPeopleBinding bind(@NonNull View rootView) {
    // All views are optional here, so no missing-view check is made.
    ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progress_bar);

    ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, R.id.progress_bar1);

    FrameLayout sideContainer = ViewBindings.findChildViewById(rootView, R.id.side_container);

    // Any of the three fields can be null here, so callers must check each one before using it.
    return new FragmentPeopleBinding(rootView, progressBar, progressBar1, sideContainer);
  }
}
