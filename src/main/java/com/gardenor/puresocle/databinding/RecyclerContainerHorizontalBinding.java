/*
 * Binds the horizontal recycler container layout, a FrameLayout root holding an EasyRecyclerView,
 * a main content LinearLayout and a fixed header FrameLayout. inflate builds the tree and
 * optionally attaches it. bind exposes the root as container, then looks up easy_list,
 * easy_recycler_main_content and fixed_header_container in that order, throwing a
 * NullPointerException naming the first one missing.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardenor.core.recycler.views.EasyRecyclerView;
import com.gardenor.puresocle.R;

public final class RecyclerContainerHorizontalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final EasyRecyclerView easyList;

  @NonNull
  public final LinearLayout easyRecyclerMainContent;

  @NonNull
  public final FrameLayout fixedHeaderContainer;

  private RecyclerContainerHorizontalBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull EasyRecyclerView easyList,
      @NonNull LinearLayout easyRecyclerMainContent,
      @NonNull FrameLayout fixedHeaderContainer) {
    this.rootView = rootView;
    this.container = container;
    this.easyList = easyList;
    this.easyRecyclerMainContent = easyRecyclerMainContent;
    this.fixedHeaderContainer = fixedHeaderContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerContainerHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerContainerHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is required only when attachToParent is true, since the tree is inflated unattached
    // and added afterwards.
    View root = inflater.inflate(R.layout.recycler_container_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerContainerHorizontalBinding bind(@NonNull View rootView) {
    // The root view itself is the container
    FrameLayout container = (FrameLayout) rootView;

    // findChildViewById searches below rootView, which is why container is taken from the root by
    // cast rather than by id.
    int id;
    missingId: {
      // id is assigned before each lookup so that a break reports the first absent view by its
      // resource name.
      id = R.id.easy_list;
      EasyRecyclerView easyList = ViewBindings.findChildViewById(rootView, id);
      if (easyList == null) {
        break missingId;
      }

      id = R.id.easy_recycler_main_content;
      LinearLayout easyRecyclerMainContent = ViewBindings.findChildViewById(rootView, id);
      if (easyRecyclerMainContent == null) {
        break missingId;
      }

      id = R.id.fixed_header_container;
      FrameLayout fixedHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (fixedHeaderContainer == null) {
        break missingId;
      }

      // rootView and container are the same object, so both getRoot() and container return the
      // same FrameLayout.
      return new RecyclerContainerHorizontalBinding((FrameLayout) rootView, container, easyList,
          easyRecyclerMainContent, fixedHeaderContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
