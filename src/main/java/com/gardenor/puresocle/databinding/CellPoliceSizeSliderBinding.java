/*
 * Binds the cell_police_size_slider layout: a ForegroundLinearLayout root with a SeekBar child
 * whose id is seekbar. A binding comes only from bind, reached directly for an existing view or
 * through either inflate overload for a new one. bind reports a missing seekbar by throwing a
 * NullPointerException that carries its resource name.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardenor.puresocle.R;
import com.gardenor.util.view.ForegroundLinearLayout;

public final class CellPoliceSizeSliderBinding implements ViewBinding {
  @NonNull
  private final ForegroundLinearLayout rootView;

  @NonNull
  public final SeekBar seekbar;

  private CellPoliceSizeSliderBinding(@NonNull ForegroundLinearLayout rootView,
      @NonNull SeekBar seekbar) {
    this.rootView = rootView;
    this.seekbar = seekbar;
  }

  @Override
  @NonNull
  public ForegroundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPoliceSizeSliderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPoliceSizeSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_police_size_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPoliceSizeSliderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      SeekBar seekbar = ViewBindings.findChildViewById(rootView, R.id.seekbar);
      if (seekbar == null) {
        id = R.id.seekbar;
        break missingId;
      }

      return new CellPoliceSizeSliderBinding((ForegroundLinearLayout) rootView, seekbar);
    }
    // Turns the numeric id into its resource name, in package:type/entry form, so the message
    // shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
