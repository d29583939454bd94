/*
 * Binds the widget_layout tree, a LinearLayout root holding an empty-state frame, two images and a
 * list. inflate builds the tree and passes it to bind, which resolves the four children in a fixed
 * order. It either returns a binding holding all of them or throws naming the first one missing.
 * The fields are final, so a binding keeps the same views for its whole life.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardenor.puresocle.R;

public final class WidgetLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout emptyView;

  @NonNull
  public final ImageView logoWidget;

  @NonNull
  public final ImageView refresh;

  @NonNull
  public final ListView widgetView;

  private WidgetLayoutBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout emptyView,
      @NonNull ImageView logoWidget, @NonNull ImageView refresh, @NonNull ListView widgetView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.logoWidget = logoWidget;
    this.refresh = refresh;
    this.widgetView = widgetView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params but never attaches there; attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in declaration order, so when several views are absent the error names the
    // earliest: if both refresh and widget_view are missing, it reports refresh.
    missingId: {
      FrameLayout emptyView = ViewBindings.findChildViewById(rootView, R.id.empty_view);
      if (emptyView == null) {
        id = R.id.empty_view;
        break missingId;
      }

      ImageView logoWidget = ViewBindings.findChildViewById(rootView, R.id.logo_widget);
      if (logoWidget == null) {
        id = R.id.logo_widget;
        break missingId;
      }

      ImageView refresh = ViewBindings.findChildViewById(rootView, R.id.refresh);
      if (refresh == null) {
        id = R.id.refresh;
        break missingId;
      }

      ListView widgetView = ViewBindings.findChildViewById(rootView, R.id.widget_view);
      if (widgetView == null) {
        id = R.id.widget_view;
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's root is not a LinearLayout.
      return new WidgetLayoutBinding((LinearLayout) rootView, emptyView, logoWidget, refresh,
          widgetView);
    }
    // getResourceName turns the int id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
