/*
 * Binds the cell_video layout: a ForegroundLinearLayout root holding date and title FontTextViews
 * plus image and overlay ImageViews. Callers either inflate a new tree or pass an existing root to
 * bind. bind checks the four children in a fixed order and builds the binding only when all of
 * them are found.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardenor.puresocle.R;
import com.gardenor.util.view.ForegroundLinearLayout;
import com.gardenor.util.view.font.FontTextView;

public final class CellVideoBinding implements ViewBinding {
  @NonNull
  private final ForegroundLinearLayout rootView;

  @NonNull
  public final FontTextView date;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView overlay;

  @NonNull
  public final FontTextView title;

  private CellVideoBinding(@NonNull ForegroundLinearLayout rootView, @NonNull FontTextView date,
      @NonNull ImageView image, @NonNull ImageView overlay, @NonNull FontTextView title) {
    this.rootView = rootView;
    this.date = date;
    this.image = image;
    this.overlay = overlay;
    this.title = title;
  }

  @Override
  @NonNull
  public ForegroundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but not into it gives the root the parent's layout params; the
    // optional addView then attaches it.
    View root = inflater.inflate(R.layout.cell_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Checks run in the order date, image, overlay, title and stop at the first gap, so with both
    // date and title absent only date is named in the exception.
    missingId: {
      FontTextView date = ViewBindings.findChildViewById(rootView, R.id.date);
      if (date == null) {
        id = R.id.date;
        break missingId;
      }
      ImageView image = ViewBindings.findChildViewById(rootView, R.id.image);
      if (image == null) {
        id = R.id.image;
        break missingId;
      }
      ImageView overlay = ViewBindings.findChildViewById(rootView, R.id.overlay);
      if (overlay == null) {
        id = R.id.overlay;
        break missingId;
      }
      FontTextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }

      // All four lookups have passed here, so every field of the new binding is non-null.
      return new CellVideoBinding((ForegroundLinearLayout) rootView, date, image, overlay, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
