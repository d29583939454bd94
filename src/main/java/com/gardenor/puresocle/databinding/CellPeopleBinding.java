/*
 * Binds the date, image and title views of the cell_people layout, rooted in a
 * ForegroundLinearLayout, to typed fields. Either inflate overload inflates the layout and
 * delegates to bind, which returns an instance only if all three children exist.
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

public final class CellPeopleBinding implements ViewBinding {
  @NonNull
  private final ForegroundLinearLayout rootView;

  @NonNull
  public final FontTextView date;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FontTextView title;

  /**
   * Private, so callers obtain instances only through inflate or bind.
   */
  private CellPeopleBinding(@NonNull ForegroundLinearLayout rootView, @NonNull FontTextView date,
      @NonNull ImageView image, @NonNull FontTextView title) {
    this.rootView = rootView;
    this.date = date;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public ForegroundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPeopleBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for a detached view: no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns this layout's root. addView then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.cell_people, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPeopleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With title the only absent view, both earlier lookups pass and the thrown message names
    // package:id/title.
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

      // Casting the root assumes its type, so another root type throws ClassCastException instead
      // of the missing-view error.
      return new CellPeopleBinding((ForegroundLinearLayout) rootView, date, image, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
