/*
 * Wraps the fragment_search_result layout, a NestedScrollView root holding three FrameLayout
 * containers for entity, image and video content. bind finds all three and requires each of them.
 * At the first one missing it exits the labelled block and throws a NullPointerException naming
 * that id. The inflate overloads inflate the layout, optionally attach it to the parent, and then
 * call bind.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardenor.puresocle.R;

public final class FragmentSearchResultBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * All three container fields are non-null on any binding that bind returns, since each lookup is
   * checked.
   */
  @NonNull
  public final FrameLayout entityContainer;

  @NonNull
  public final FrameLayout imagesContainer;

  @NonNull
  public final FrameLayout videosContainer;

  private FragmentSearchResultBinding(@NonNull NestedScrollView rootView,
      @NonNull FrameLayout entityContainer, @NonNull FrameLayout imagesContainer,
      @NonNull FrameLayout videosContainer) {
    this.rootView = rootView;
    this.entityContainer = entityContainer;
    this.imagesContainer = imagesContainer;
    this.videosContainer = videosContainer;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent given and attachToParent false, the inflated root only receives the parent's
    // layout params. Passing true with a null parent makes the addView call below throw.
    View root = inflater.inflate(R.layout.fragment_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchResultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiler's optimization passes.
    int id;
    missingId: {
      // Lookups run entity, images, then videos. For example, if images_container is missing, id
      // holds R.id.images_container at the break and videos_container is never searched.
      id = R.id.entity_container;
      FrameLayout entityContainer = ViewBindings.findChildViewById(rootView, id);
      if (entityContainer == null) {
        break missingId;
      }

      id = R.id.images_container;
      FrameLayout imagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (imagesContainer == null) {
        break missingId;
      }

      id = R.id.videos_container;
      FrameLayout videosContainer = ViewBindings.findChildViewById(rootView, id);
      if (videosContainer == null) {
        break missingId;
      }

      // The cast requires the root to be a NestedScrollView; a different root type throws
      // ClassCastException here after all three containers were found.
      return new FragmentSearchResultBinding((NestedScrollView) rootView, entityContainer,
          imagesContainer, videosContainer);
    }
    // Only a break can reach this point, and id then holds the last id that was looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
