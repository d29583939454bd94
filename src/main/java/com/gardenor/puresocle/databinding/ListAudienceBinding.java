/*
 * Gives typed access to the audience list layout: a LinearLayout root holding a content
 * LinearLayout and a titleContainer FrameLayout. inflate builds the tree and optionally attaches
 * it, then bind looks up content before title_container and throws at the first one it cannot
 * find.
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

public final class ListAudienceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final FrameLayout titleContainer;

  private ListAudienceBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull FrameLayout titleContainer) {
    this.rootView = rootView;
    this.content = content;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListAudienceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListAudienceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards, so the returned binding always wraps the inflated
    // root; parent must be non-null when attaching.
    View root = inflater.inflate(R.layout.list_audience, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListAudienceBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides which id is reported: if both views are missing, only content
    // is named.
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.title_container;
      FrameLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new ListAudienceBinding((LinearLayout) rootView, content, titleContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
