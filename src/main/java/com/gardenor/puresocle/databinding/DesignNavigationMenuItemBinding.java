/*
 * Binds design_navigation_menu_item, whose views are inflated straight into the given parent, and
 * the parent itself becomes the binding's root. bind then finds a ViewStub for the action area and
 * a CheckedTextView for the text, and throws a NullPointerException naming whichever is missing
 * first.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardenor.puresocle.R;

public final class DesignNavigationMenuItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ViewStub designMenuItemActionAreaStub;

  @NonNull
  public final CheckedTextView designMenuItemText;

  private DesignNavigationMenuItemBinding(@NonNull View rootView,
      @NonNull ViewStub designMenuItemActionAreaStub,
      @NonNull CheckedTextView designMenuItemText) {
    this.rootView = rootView;
    this.designMenuItemActionAreaStub = designMenuItemActionAreaStub;
    this.designMenuItemText = designMenuItemText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DesignNavigationMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at run time, so a null parent is rejected here before anything is
    // inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent and no attach flag, the inflater adds the views to parent itself, so
    // no addView follows.
    inflater.inflate(R.layout.design_navigation_menu_item, parent);
    return bind(parent);
  }

  @NonNull
  public static DesignNavigationMenuItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Binding must happen before the stub is inflated, since an inflated ViewStub removes itself
      // from the hierarchy and would no longer be found.
      ViewStub designMenuItemActionAreaStub = ViewBindings.findChildViewById(rootView, R.id.design_menu_item_action_area_stub);
      if (designMenuItemActionAreaStub == null) {
        id = R.id.design_menu_item_action_area_stub;
        break missingId;
      }
      CheckedTextView designMenuItemText = ViewBindings.findChildViewById(rootView, R.id.design_menu_item_text);
      if (designMenuItemText == null) {
        id = R.id.design_menu_item_text;
        break missingId;
      }

      return new DesignNavigationMenuItemBinding(rootView, designMenuItemActionAreaStub,
          designMenuItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
