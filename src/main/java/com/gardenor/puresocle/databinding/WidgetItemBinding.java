/*
 * Binds the widget_item layout, a FrameLayout root with an image and a title. inflate creates the
 * view tree and hands it to bind, which resolves both children by id and fails fast with the id of
 * the first one not found.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardenor.puresocle.R;

public final class WidgetItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView widgetImage;

  /**
   * Same object as the root view; bind takes it by cast rather than by lookup.
   */
  @NonNull
  public final FrameLayout widgetItem;

  @NonNull
  public final TextView widgetTitle;

  private WidgetItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView widgetImage,
      @NonNull FrameLayout widgetItem, @NonNull TextView widgetTitle) {
    this.rootView = rootView;
    this.widgetImage = widgetImage;
    this.widgetItem = widgetItem;
    this.widgetTitle = widgetTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is done separately and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // findChildViewById searches the root's descendants, not the root itself, which is why the
      // root is cast rather than looked up.
      ImageView widgetImage = ViewBindings.findChildViewById(rootView, R.id.widget_image);
      if (widgetImage == null) {
        id = R.id.widget_image;
        break missingId;
      }

      FrameLayout widgetItem = (FrameLayout) rootView;

      TextView widgetTitle = ViewBindings.findChildViewById(rootView, R.id.widget_title);
      if (widgetTitle == null) {
        id = R.id.widget_title;
        break missingId;
      }

      return new WidgetItemBinding((FrameLayout) rootView, widgetImage, widgetItem, widgetTitle);
    }
    // Reached only through a break, with id holding the first missing view. For example, it holds
    // widget_title when the image exists but the title does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
