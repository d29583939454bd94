/*
 * Binds the date, image and title views of the cell_people_grid layout, whose root is a
 * FrameLayout. The inflate overloads inflate that layout and pass the root to bind. bind finds the
 * three children in a fixed order and throws on the first one absent.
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
import com.gardenor.util.view.font.FontTextView;

public final class CellPeopleGridBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FontTextView date;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FontTextView title;

  private CellPeopleGridBinding(@NonNull FrameLayout rootView, @NonNull FontTextView date,
      @NonNull ImageView image, @NonNull FontTextView title) {
    this.rootView = rootView;
    this.date = date;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPeopleGridBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without parent-resolved layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPeopleGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root. Attaching, when asked, goes
    // through parent.addView, so parent must then be non-null.
    View root = inflater.inflate(R.layout.cell_people_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPeopleGridBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If date is absent, no further lookups run, and date is the reported id even if others are
    // missing too.
    missingId: {
      id = R.id.date;
      FontTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      FontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CellPeopleGridBinding((FrameLayout) rootView, date, image, title);
    }
    // getResourceName gives text like package:id/date for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
