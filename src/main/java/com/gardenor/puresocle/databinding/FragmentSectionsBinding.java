/*
 * Wraps the fragment_sections layout, a NestedScrollView root holding an error container and a
 * LinearLayout of sections. bind requires both children and throws a NullPointerException naming
 * the first one missing. The root is exposed a second time as scrollView. The inflate overloads
 * inflate the layout and end in bind.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardenor.puresocle.R;

public final class FragmentSectionsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final FrameLayout errorContainer;

  @NonNull
  public final LinearLayout fragmentSectionsLayout;

  /**
   * scrollView is the same instance as rootView, not a separate child, so scrolling it scrolls the
   * whole layout.
   */
  @NonNull
  public final NestedScrollView scrollView;

  private FragmentSectionsBinding(@NonNull NestedScrollView rootView,
      @NonNull FrameLayout errorContainer, @NonNull LinearLayout fragmentSectionsLayout,
      @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.errorContainer = errorContainer;
    this.fragmentSectionsLayout = fragmentSectionsLayout;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSectionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sections, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSectionsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiler's optimization passes.
    int id;
    missingId: {
      // error_container is checked first. If both children are missing, the message names
      // error_container because the block exits at the first null.
      id = R.id.error_container;
      FrameLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.fragment_sections_layout;
      LinearLayout fragmentSectionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSectionsLayout == null) {
        break missingId;
      }

      // This cast cannot yield null and never breaks, so id is not updated. A root that is not a
      // NestedScrollView throws ClassCastException here.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      return new FragmentSectionsBinding((NestedScrollView) rootView, errorContainer,
          fragmentSectionsLayout, scrollView);
    }
    // Reached only when one of the two required children was not found; id names that child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
