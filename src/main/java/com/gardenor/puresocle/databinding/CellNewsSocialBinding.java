/*
 * Gives typed, non-null references to the views of the cell_news_social layout so callers skip
 * repeated lookups. Either inflate overload inflates that layout and hands its root to bind. bind
 * searches the root's descendants for each required id in a fixed order and throws a
 * NullPointerException on the first one absent. An instance is built only when all six children
 * are found, and the root itself doubles as smallNewsContainer.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.views.imageview.TopCropImageView;
import com.gardenor.util.view.ForegroundLinearLayout;
import com.gardenor.util.view.font.FontTextView;

public final class CellNewsSocialBinding implements ViewBinding {
  @NonNull
  private final ForegroundLinearLayout rootView;

  @NonNull
  public final FontTextView description;

  @NonNull
  public final TopCropImageView image;

  @NonNull
  public final FrameLayout imagesContainer;

  @NonNull
  public final ImageView picto;

  /**
   * Same object as rootView: bind casts the root into this field instead of searching for a child.
   */
  @NonNull
  public final ForegroundLinearLayout smallNewsContainer;

  @NonNull
  public final FontTextView title;

  @NonNull
  public final FontTextView username;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private CellNewsSocialBinding(@NonNull ForegroundLinearLayout rootView,
      @NonNull FontTextView description, @NonNull TopCropImageView image,
      @NonNull FrameLayout imagesContainer, @NonNull ImageView picto,
      @NonNull ForegroundLinearLayout smallNewsContainer, @NonNull FontTextView title,
      @NonNull FontTextView username) {
    this.rootView = rootView;
    this.description = description;
    this.image = image;
    this.imagesContainer = imagesContainer;
    this.picto = picto;
    this.smallNewsContainer = smallNewsContainer;
    this.title = title;
    this.username = username;
  }

  @Override
  @NonNull
  public ForegroundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellNewsSocialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellNewsSocialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout parameters, and attaching is done
    // by hand below. If attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.cell_news_social, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellNewsSocialBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Order matters for the message: with both description and title absent, description is
    // reported because it is checked first.
    missingId: {
      id = R.id.description;
      FontTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image;
      TopCropImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.images_container;
      FrameLayout imagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (imagesContainer == null) {
        break missingId;
      }

      id = R.id.picto;
      ImageView picto = ViewBindings.findChildViewById(rootView, id);
      if (picto == null) {
        break missingId;
      }

      // A root of another type fails here with ClassCastException rather than with the
      // missing-view message.
      ForegroundLinearLayout smallNewsContainer = (ForegroundLinearLayout) rootView;

      id = R.id.title;
      FontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.username;
      FontTextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      return new CellNewsSocialBinding((ForegroundLinearLayout) rootView, description, image,
          imagesContainer, picto, smallNewsContainer, title, username);
    }
    // Maps the int id to a name like package:id/picto, so the thrown message tells which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
