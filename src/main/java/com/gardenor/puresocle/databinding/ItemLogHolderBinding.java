/*
 * Binds the log holder item layout: a FrameLayout root with one TextView, logid. inflate creates
 * the tree and attaches it only on request, then bind resolves logid by id or throws a
 * NullPointerException naming the missing resource.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardenor.puresocle.R;

public final class ItemLogHolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView logid;

  private ItemLogHolderBinding(@NonNull FrameLayout rootView, @NonNull TextView logid) {
    this.rootView = rootView;
    this.logid = logid;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLogHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLogHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned root is the item view itself; parent is required only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_log_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLogHolderBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the lookup so that, on failure, getResourceName can turn it into a readable
    // name for the message.
    missingId: {
      id = R.id.logid;
      TextView logid = ViewBindings.findChildViewById(rootView, id);
      if (logid == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of item_log_holder is not a FrameLayout.
      return new ItemLogHolderBinding((FrameLayout) rootView, logid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
