/*
 * Wraps the fragment_people_header layout: a FrameLayout root with two required child views and
 * one optional text view. bind looks up the required views in a fixed order. At the first one that
 * is missing it breaks out of the labelled block and throws, using that view's resource name in
 * the message. Both inflate overloads reach bind after inflating the layout.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardenor.puresocle.R;

public final class FragmentPeopleHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final View layout;

  /**
   * Null whenever the inflated layout has no number_of_photos view, because bind never requires
   * it.
   */
  @Nullable
  public final TextView numberOfPhotos;

  private FragmentPeopleHeaderBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout fragment,
      @NonNull View layout, @Nullable TextView numberOfPhotos) {
    this.rootView = rootView;
    this.fragment = fragment;
    this.layout = layout;
    this.numberOfPhotos = numberOfPhotos;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPeopleHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPeopleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_people_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPeopleHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiler's optimization passes.
    int id;
    missingId: {
      // id is set before each required lookup so that after a break it still names the view that
      // failed. For example, if fragment is found but layout is not, id holds R.id.layout when the
      // block exits.
      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.layout;
      View layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      // This optional lookup leaves id alone, since a null result here never breaks out of the
      // block.
      TextView numberOfPhotos = ViewBindings.findChildViewById(rootView, R.id.number_of_photos);

      // The cast to FrameLayout throws ClassCastException if the root of the given view is some
      // other type.
      return new FragmentPeopleHeaderBinding((FrameLayout) rootView, fragment, layout,
          numberOfPhotos);
    }
    // This is reached only through a break. getResourceName turns the integer id into its full
    // package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
