/*
 * Binds cell_video_horizontal, which has the same four children as the cell_video binding: date
 * and title FontTextViews and image and overlay ImageViews under a ForegroundLinearLayout root.
 * Because the id names are shared, bind here finds the views through the same R.id values and
 * differs only in the layout resource it inflates. A missing child stops binding with a
 * NullPointerException naming it.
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

public final class CellVideoHorizontalBinding implements ViewBinding {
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

  private CellVideoHorizontalBinding(@NonNull ForegroundLinearLayout rootView,
      @NonNull FontTextView date, @NonNull ImageView image, @NonNull ImageView overlay,
      @NonNull FontTextView title) {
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
  public static CellVideoHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, so no layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellVideoHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_video_horizontal, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent at this point throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellVideoHorizontalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each failed lookup records its id and breaks out, skipping the return, so control falls
    // through to the throw below.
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

      // The cast assumes the layout root is a ForegroundLinearLayout; passing another view type to
      // bind fails with a ClassCastException.
      return new CellVideoHorizontalBinding((ForegroundLinearLayout) rootView, date, image, overlay,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
