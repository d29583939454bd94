/*
 * Binds the cell_separator layout, a LinearLayout root with one included child, separatorCell.
 * Instead of exposing that child as a plain View, bind hands it to IncludeSeparatorBinding.bind,
 * so callers reach the included layout's views through a nested binding. The inflate overloads
 * create the view tree and then share bind's lookup and its NullPointerException for a missing id.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardenor.puresocle.R;

public final class CellSeparatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeSeparatorBinding separatorCell;

  private CellSeparatorBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeSeparatorBinding separatorCell) {
    this.rootView = rootView;
    this.separatorCell = separatorCell;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSeparatorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Fetched as a plain View; its typed parts come from the nested binding built next.
      View separatorCell = ViewBindings.findChildViewById(rootView, R.id.separatorCell);
      if (separatorCell == null) {
        id = R.id.separatorCell;
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always receives an existing view.
      IncludeSeparatorBinding binding_separatorCell = IncludeSeparatorBinding.bind(separatorCell);

      return new CellSeparatorBinding((LinearLayout) rootView, binding_separatorCell);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
