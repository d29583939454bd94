/*
 * Holds typed references to the footer layout's root LinearLayout and its two FontTextView
 * children, rights and version. inflate builds the tree from include_footer_infos without
 * attaching it and adds it to the parent only when asked. bind then looks up each child by id and
 * throws as soon as one is absent.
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
import com.gardenor.util.view.font.FontTextView;

public final class IncludeFooterInfosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontTextView rights;

  @NonNull
  public final FontTextView version;

  private IncludeFooterInfosBinding(@NonNull LinearLayout rootView, @NonNull FontTextView rights,
      @NonNull FontTextView version) {
    this.rootView = rootView;
    this.rights = rights;
    this.version = version;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeFooterInfosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeFooterInfosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView keeps the returned root the inflated view
    // rather than the parent; parent must be non-null when attachToParent is true, or addView
    // throws.
    View root = inflater.inflate(R.layout.include_footer_infos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeFooterInfosBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first missing
    // view; if rights exists but version is null, the message names version.
    missingId: {
      id = R.id.rights;
      FontTextView rights = ViewBindings.findChildViewById(rootView, id);
      if (rights == null) {
        break missingId;
      }

      id = R.id.version;
      FontTextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new IncludeFooterInfosBinding((LinearLayout) rootView, rights, version);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
