/*
 * Binds the search result articles layout, whose LinearLayout root serves as articlesContainer and
 * may also hold left and right column LinearLayouts. Unlike the other bindings, bind never fails
 * on a missing child: absent columns are stored as null, so callers must check
 * articlesContainerLeft and articlesContainerRight before use.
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

public final class SearchResultArticlesContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout articlesContainer;

  @Nullable
  public final LinearLayout articlesContainerLeft;

  @Nullable
  public final LinearLayout articlesContainerRight;

  private SearchResultArticlesContainerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout articlesContainer, @Nullable LinearLayout articlesContainerLeft,
      @Nullable LinearLayout articlesContainerRight) {
    this.rootView = rootView;
    this.articlesContainer = articlesContainer;
    this.articlesContainerLeft = articlesContainerLeft;
    this.articlesContainerRight = articlesContainerRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultArticlesContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultArticlesContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added only on request; parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.search_result_articles_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultArticlesContainerBinding bind(@NonNull View rootView) {
    // The root itself is the container; the cast throws ClassCastException if the root is not a
    // LinearLayout.
    LinearLayout articlesContainer = (LinearLayout) rootView;

    // Optional views: may be null
    LinearLayout articlesContainerLeft = ViewBindings.findChildViewById(rootView,
        R.id.articles_container_left);
    // No missing-id check follows, so when the inflated layout lacks either column the field
    // simply holds null.
    LinearLayout articlesContainerRight = ViewBindings.findChildViewById(rootView,
        R.id.articles_container_right);

    // rootView and articlesContainer are the same object, passed in twice.
    return new SearchResultArticlesContainerBinding((LinearLayout) rootView, articlesContainer,
        articlesContainerLeft, articlesContainerRight);
  }
}
