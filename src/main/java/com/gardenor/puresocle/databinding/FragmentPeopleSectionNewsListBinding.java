/*
 * Wraps the fragment_people_section_news_list layout, a FrameLayout root holding one required
 * LinearLayout and two optional ones. bind fails fast with a NullPointerException naming
 * linear_news if that view is missing. The left and right layouts are stored as null when they are
 * absent. The inflate overloads only inflate the layout, optionally attach it, and delegate to
 * bind.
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

import com.gardenor.puresocle.R;

public final class FragmentPeopleSectionNewsListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the only view that bind requires, so it is non-null on any binding that bind returns.
   */
  @NonNull
  public final LinearLayout linearNews;

  /**
   * Null when the inflated layout has no linear_news_left view; the same holds for linearNewsRight
   * with its own id.
   */
  @Nullable
  public final LinearLayout linearNewsLeft;

  @Nullable
  public final LinearLayout linearNewsRight;

  private FragmentPeopleSectionNewsListBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout linearNews, @Nullable LinearLayout linearNewsLeft,
      @Nullable LinearLayout linearNewsRight) {
    this.rootView = rootView;
    this.linearNews = linearNews;
    this.linearNewsLeft = linearNewsLeft;
    this.linearNewsRight = linearNewsRight;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPeopleSectionNewsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPeopleSectionNewsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_people_section_news_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPeopleSectionNewsListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiler's optimization passes.
    int id;
    missingId: {
      // id is assigned before the lookup so that the error path below can report exactly which
      // view was missing.
      id = R.id.linear_news;
      LinearLayout linearNews = ViewBindings.findChildViewById(rootView, id);
      if (linearNews == null) {
        break missingId;
      }

      // The optional lookups pass their ids inline rather than through id, because they never take
      // the break.
      LinearLayout linearNewsLeft = ViewBindings.findChildViewById(rootView, R.id.linear_news_left);

      LinearLayout linearNewsRight = ViewBindings.findChildViewById(rootView, R.id.linear_news_right);

      return new FragmentPeopleSectionNewsListBinding((FrameLayout) rootView, linearNews,
          linearNewsLeft, linearNewsRight);
    }
    // Only a missing linear_news can reach this point, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
