/*
 * Binds the header_home layout. Its LinearLayout root holds a FrameLayout container, a
 * LinearLayout title container and two FontTextView text views. Both inflate overloads inflate the
 * layout and hand the root to bind. bind resolves each child by id in a fixed order and throws,
 * naming the first id it cannot find. The resulting object keeps only final references, so it must
 * be rebuilt if the view tree is replaced.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardenor.puresocle.R;
import com.gardenor.util.view.font.FontTextView;

public final class HeaderHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final FontTextView subTitle;

  @NonNull
  public final FontTextView title;

  @NonNull
  public final LinearLayout titleContainer;

  private HeaderHomeBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout fragmentContainer,
      @NonNull FontTextView subTitle, @NonNull FontTextView title,
      @NonNull LinearLayout titleContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.subTitle = subTitle;
    this.title = title;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent with attachToRoot false yields layout params matching that
    // parent. The addView step below then attaches the view only when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.header_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderHomeBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // The order matters only for the message: if several views are missing, fragment_container
      // is checked first and so is the one reported.
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, R.id.fragment_container);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.subTitle;
      FontTextView subTitle = ViewBindings.findChildViewById(rootView, R.id.subTitle);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      FontTextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_container;
      LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, R.id.title_container);
      if (titleContainer == null) {
        break missingId;
      }

      return new HeaderHomeBinding((LinearLayout) rootView, fragmentContainer, subTitle, title,
          titleContainer);
    }
    // This line is reached only by a break, so id holds the last id assigned, which is the one
    // whose lookup returned null. getResourceName turns it into a full package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
