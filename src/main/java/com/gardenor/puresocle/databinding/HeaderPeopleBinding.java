/*
 * Binds the header_people layout: a LinearLayout root containing two LinearLayouts, container and
 * infos, and an ImageView named image. inflate creates the root, optionally attaches it, and
 * defers to bind. bind fills the three fields in the order container, image, infos, and builds the
 * object only when all three exist. Callers that already hold the inflated view can go straight to
 * bind.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardenor.puresocle.R;

public final class HeaderPeopleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout infos;

  private HeaderPeopleBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull ImageView image, @NonNull LinearLayout infos) {
    this.rootView = rootView;
    this.container = container;
    this.image = image;
    this.infos = infos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderPeopleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderPeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching the view; the attach itself happens
    // below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.header_people, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderPeopleBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Lookups stop at the first missing id. Its full resource name, such as
    // com.gardenor.puresocle:id/image, goes into the exception message.
    missingId: {
      // The search covers only what lies under rootView, not rootView itself, so a view matching
      // these generic ids must be a descendant of this header.
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, R.id.container);
      if (container == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, R.id.image);
      if (image == null) {
        break missingId;
      }

      id = R.id.infos;
      LinearLayout infos = ViewBindings.findChildViewById(rootView, R.id.infos);
      if (infos == null) {
        break missingId;
      }

      // The cast ties the binding to a LinearLayout root; another root type throws
      // ClassCastException even when all three children are found.
      return new HeaderPeopleBinding((LinearLayout) rootView, container, image, infos);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
