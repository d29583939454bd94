/*
 * Binds the home_fragment_vertical_recycler layout. Its ConstraintLayout root holds an
 * EasyRecyclerView, a ProgressBar, a SwipeRefreshLayout, two FrameLayout containers and an
 * included layout exposed as a PulseNativeBinding. bind resolves these in a fixed order and reuses
 * the root itself for easyRecyclerMainContent. It hands the included pulse view to
 * PulseNativeBinding.bind, so the result nests one binding inside another. The first absent id
 * ends the lookups with an exception naming it.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardenor.core.recycler.views.EasyRecyclerView;
import com.gardenor.puresocle.R;

public final class HomeFragmentVerticalRecyclerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bottomFixedLayout;

  @NonNull
  public final EasyRecyclerView easyList;

  @NonNull
  public final ProgressBar easyProgressBar;

  /**
   * This field is not looked up by id: bind assigns the root here, so it and getRoot() return the
   * same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout easyRecyclerMainContent;

  @NonNull
  public final SwipeRefreshLayout easySwipeRefresh;

  @NonNull
  public final FrameLayout fixedHeaderContainer;

  /**
   * Nested binding for the included layout; the views inside it are reached through this object
   * rather than through fields of this class.
   */
  @NonNull
  public final PulseNativeBinding pulse;

  private HomeFragmentVerticalRecyclerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bottomFixedLayout, @NonNull EasyRecyclerView easyList,
      @NonNull ProgressBar easyProgressBar, @NonNull ConstraintLayout easyRecyclerMainContent,
      @NonNull SwipeRefreshLayout easySwipeRefresh, @NonNull FrameLayout fixedHeaderContainer,
      @NonNull PulseNativeBinding pulse) {
    this.rootView = rootView;
    this.bottomFixedLayout = bottomFixedLayout;
    this.easyList = easyList;
    this.easyProgressBar = easyProgressBar;
    this.easyRecyclerMainContent = easyRecyclerMainContent;
    this.easySwipeRefresh = easySwipeRefresh;
    this.fixedHeaderContainer = fixedHeaderContainer;
    this.pulse = pulse;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentVerticalRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentVerticalRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here; adding to it happens below, and that requires
    // parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.home_fragment_vertical_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentVerticalRecyclerBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.bottomFixedLayout;
      FrameLayout bottomFixedLayout = ViewBindings.findChildViewById(rootView, R.id.bottomFixedLayout);
      if (bottomFixedLayout == null) {
        break missingId;
      }

      id = R.id.easy_list;
      EasyRecyclerView easyList = ViewBindings.findChildViewById(rootView, R.id.easy_list);
      if (easyList == null) {
        break missingId;
      }

      id = R.id.easy_progress_bar;
      ProgressBar easyProgressBar = ViewBindings.findChildViewById(rootView, R.id.easy_progress_bar);
      if (easyProgressBar == null) {
        break missingId;
      }

      // No id is assigned before this step, so id still reads easy_progress_bar. The cast cannot
      // fail because of a missing view, only because the root is not a ConstraintLayout.
      ConstraintLayout easyRecyclerMainContent = (ConstraintLayout) rootView;

      id = R.id.easy_swipe_refresh;
      SwipeRefreshLayout easySwipeRefresh = ViewBindings.findChildViewById(rootView, R.id.easy_swipe_refresh);
      if (easySwipeRefresh == null) {
        break missingId;
      }

      id = R.id.fixed_header_container;
      FrameLayout fixedHeaderContainer = ViewBindings.findChildViewById(rootView, R.id.fixed_header_container);
      if (fixedHeaderContainer == null) {
        break missingId;
      }

      id = R.id.pulse;
      // The include is found as a plain View, and only the nested binding resolves the views
      // inside it.
      View pulse = ViewBindings.findChildViewById(rootView, R.id.pulse);
      if (pulse == null) {
        break missingId;
      }
      // This runs only after the pulse view is known to exist. Any exception the nested bind
      // throws for its own children is not caught here and propagates to the caller.
      PulseNativeBinding binding_pulse = PulseNativeBinding.bind(pulse);

      return new HomeFragmentVerticalRecyclerBinding((ConstraintLayout) rootView,
          bottomFixedLayout, easyList, easyProgressBar, easyRecyclerMainContent, easySwipeRefresh,
          fixedHeaderContainer, binding_pulse);
    }
    // After a break, id is the value set just before the failed lookup. For example, a missing
    // easy_swipe_refresh view reports that name because id was set to it one step earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
