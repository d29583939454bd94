/*
 * Binds the date, image and name views of the cell_people_slide_show layout, rooted in a
 * ForegroundLinearLayout, to typed fields. The inflate overloads inflate the layout and delegate
 * to bind, which checks the three ids in order and throws on the first one absent.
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

public final class CellPeopleSlideShowBinding implements ViewBinding {
  @NonNull
  private final ForegroundLinearLayout rootView;

  @NonNull
  public final FontTextView date;

  @NonNull
  public final ImageView image;

  /**
   * Looked up by R.id.name, not title, so the layout must carry a view with that id.
   */
  @NonNull
  public final FontTextView name;

  private CellPeopleSlideShowBinding(@NonNull ForegroundLinearLayout rootView,
      @NonNull FontTextView date, @NonNull ImageView image, @NonNull FontTextView name) {
    this.rootView = rootView;
    this.date = date;
    this.image = image;
    this.name = name;
  }

  @Override
  @NonNull
  public ForegroundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPeopleSlideShowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPeopleSlideShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the layout root. parent.addView follows only if
    // asked, so parent must then be non-null.
    View root = inflater.inflate(R.layout.cell_people_slide_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPeopleSlideShowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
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

      // Checked last, so it is reported only when date and image were both found.
      id = R.id.name;
      FontTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new CellPeopleSlideShowBinding((ForegroundLinearLayout) rootView, date, image, name);
    }
    // Gives text like package:id/name for the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
