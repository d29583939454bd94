/*
 * Binds the fragment_article_inline_slideshow layout to typed fields for its arrow image, count
 * text and detail row under a FrameLayout root. inflate builds the tree and delegates to bind,
 * which looks the three views up in order. A binding is returned only when all three are found. A
 * missing view ends the search at once and produces an exception naming its resource id.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardenor.puresocle.R;

public final class FragmentArticleInlineSlideshowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView articleSlideshowArrow;

  @NonNull
  public final TextView articleSlideshowCount;

  @NonNull
  public final LinearLayout articleSlideshowDetail;

  private FragmentArticleInlineSlideshowBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView articleSlideshowArrow, @NonNull TextView articleSlideshowCount,
      @NonNull LinearLayout articleSlideshowDetail) {
    this.rootView = rootView;
    this.articleSlideshowArrow = articleSlideshowArrow;
    this.articleSlideshowCount = articleSlideshowCount;
    this.articleSlideshowDetail = articleSlideshowDetail;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArticleInlineSlideshowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArticleInlineSlideshowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout parameters only; the root is attached by the
    // explicit addView, so attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_article_inline_slideshow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArticleInlineSlideshowBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup; for example, if the arrow is found but the count is not, the
    // break leaves id at article_slideshow_count and that name appears in the exception.
    int id;
    missingId: {
      id = R.id.article_slideshow_arrow;
      ImageView articleSlideshowArrow = ViewBindings.findChildViewById(rootView, id);
      if (articleSlideshowArrow == null) {
        break missingId;
      }

      id = R.id.article_slideshow_count;
      TextView articleSlideshowCount = ViewBindings.findChildViewById(rootView, id);
      if (articleSlideshowCount == null) {
        break missingId;
      }

      id = R.id.article_slideshow_detail;
      LinearLayout articleSlideshowDetail = ViewBindings.findChildViewById(rootView, id);
      if (articleSlideshowDetail == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root cast requires the layout's
      // top-level view to be a FrameLayout.
      return new FragmentArticleInlineSlideshowBinding((FrameLayout) rootView,
          articleSlideshowArrow, articleSlideshowCount, articleSlideshowDetail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
