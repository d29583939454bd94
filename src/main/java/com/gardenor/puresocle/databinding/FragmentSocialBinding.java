/*
 * Wraps the fragment_social layout, whose root is a StableNestedScrollview holding two
 * LinearLayouts and a FontTextView title. bind looks up container, social_container and title in
 * that order and stops at the first missing one with a NullPointerException naming it. The root
 * view is also exposed as scrollView. Both inflate overloads inflate the layout and delegate to
 * bind.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.views.base.StableNestedScrollview;
import com.gardenor.util.view.font.FontTextView;

public final class FragmentSocialBinding implements ViewBinding {
  @NonNull
  private final StableNestedScrollview rootView;

  @NonNull
  public final LinearLayout container;

  /**
   * Same instance as rootView, obtained by casting the root rather than by an id lookup.
   */
  @NonNull
  public final StableNestedScrollview scrollView;

  @NonNull
  public final LinearLayout socialContainer;

  @NonNull
  public final FontTextView title;

  private FragmentSocialBinding(@NonNull StableNestedScrollview rootView,
      @NonNull LinearLayout container, @NonNull StableNestedScrollview scrollView,
      @NonNull LinearLayout socialContainer, @NonNull FontTextView title) {
    this.rootView = rootView;
    this.container = container;
    this.scrollView = scrollView;
    this.socialContainer = socialContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public StableNestedScrollview getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSocialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSocialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_social, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSocialBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiler's optimization passes.
    int id;
    missingId: {
      // Each required lookup stores its id first, so the error path can name the view that was not
      // found.
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root cast sits between lookups but never breaks, so id is left as R.id.container. A
      // root of another type throws ClassCastException here before social_container is searched.
      StableNestedScrollview scrollView = (StableNestedScrollview) rootView;

      id = R.id.social_container;
      LinearLayout socialContainer = ViewBindings.findChildViewById(rootView, id);
      if (socialContainer == null) {
        break missingId;
      }

      // title is looked up last. If only title is missing, id holds R.id.title at the break and
      // the message names that view.
      id = R.id.title;
      FontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentSocialBinding((StableNestedScrollview) rootView, container, scrollView,
          socialContainer, title);
    }
    // Reached only through a break; getResourceName turns the failing id into its full resource
    // name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
