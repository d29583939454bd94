/*
 * Binds the custom_toolbar_view layout, whose RelativeLayout root holds a LinearLayout container,
 * an ImageView toolbar_image and a FontTextView toolbar_title. The inflate overloads build the
 * tree and pass its root to bind. Only bind constructs the binding, after confirming all three
 * children in the order container, image, title. The snake_case layout ids map to camelCase
 * fields.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardenor.puresocle.R;
import com.gardenor.util.view.font.FontTextView;

public final class CustomToolbarViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView toolbarImage;

  @NonNull
  public final FontTextView toolbarTitle;

  private CustomToolbarViewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout container, @NonNull ImageView toolbarImage,
      @NonNull FontTextView toolbarTitle) {
    this.rootView = rootView;
    this.container = container;
    this.toolbarImage = toolbarImage;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout that bind received, typed so callers need no cast.
    return rootView;
  }

  @NonNull
  public static CustomToolbarViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomToolbarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false here. Attaching, if requested, happens through addView, so the
    // inflater still gives the root layout params suited to parent.
    View root = inflater.inflate(R.layout.custom_toolbar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomToolbarViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // container is looked up first, so if both it and toolbar_title are missing the exception
      // names container.
      LinearLayout container = ViewBindings.findChildViewById(rootView, R.id.container);
      if (container == null) {
        id = R.id.container;
        break missingId;
      }
      ImageView toolbarImage = ViewBindings.findChildViewById(rootView, R.id.toolbar_image);
      if (toolbarImage == null) {
        id = R.id.toolbar_image;
        break missingId;
      }
      FontTextView toolbarTitle = ViewBindings.findChildViewById(rootView, R.id.toolbar_title);
      if (toolbarTitle == null) {
        id = R.id.toolbar_title;
        break missingId;
      }

      return new CustomToolbarViewBinding((RelativeLayout) rootView, container, toolbarImage,
          toolbarTitle);
    }
    // Reached only through a break; the id recorded there picks the name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
