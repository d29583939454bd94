/*
 * Binds the dialog_slideshow_fragment layout, a FrameLayout root with seven required children:
 * dismiss and title FontTextViews, an image ImageView, a next_diapo Button, an overlay View, a
 * slideshow_count TextView and a slideshow_count_container LinearLayout. bind looks each one up in
 * declaration order and builds the binding only when all seven exist. The two inflate overloads
 * create the tree and then defer to bind, and a missing child stops binding with a
 * NullPointerException that names it.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardenor.puresocle.R;
import com.gardenor.util.view.font.FontTextView;

public final class DialogSlideshowFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FontTextView dismiss;

  @NonNull
  public final ImageView image;

  @NonNull
  public final Button nextDiapo;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View overlay;

  @NonNull
  public final TextView slideshowCount;

  @NonNull
  public final LinearLayout slideshowCountContainer;

  @NonNull
  public final FontTextView title;

  private DialogSlideshowFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FontTextView dismiss, @NonNull ImageView image, @NonNull Button nextDiapo,
      @NonNull View overlay, @NonNull TextView slideshowCount,
      @NonNull LinearLayout slideshowCountContainer, @NonNull FontTextView title) {
    this.rootView = rootView;
    this.dismiss = dismiss;
    this.image = image;
    this.nextDiapo = nextDiapo;
    this.overlay = overlay;
    this.slideshowCount = slideshowCount;
    this.slideshowCountContainer = slideshowCountContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSlideshowFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, leaving it to the caller to decide where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSlideshowFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root's layout params come from parent when one is given; attachment is left to the check
    // below.
    View root = inflater.inflate(R.layout.dialog_slideshow_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSlideshowFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Order matters only for error reporting: the first absent id in the sequence dismiss, image,
    // next_diapo, overlay, slideshow_count, slideshow_count_container, title is the one named.
    missingId: {
      FontTextView dismiss = ViewBindings.findChildViewById(rootView, R.id.dismiss);
      if (dismiss == null) {
        id = R.id.dismiss;
        break missingId;
      }
      ImageView image = ViewBindings.findChildViewById(rootView, R.id.image);
      if (image == null) {
        id = R.id.image;
        break missingId;
      }
      Button nextDiapo = ViewBindings.findChildViewById(rootView, R.id.next_diapo);
      if (nextDiapo == null) {
        id = R.id.next_diapo;
        break missingId;
      }
      View overlay = ViewBindings.findChildViewById(rootView, R.id.overlay);
      if (overlay == null) {
        id = R.id.overlay;
        break missingId;
      }
      // slideshow_count is looked up before slideshow_count_container, so if both are missing the
      // message names slideshow_count.
      TextView slideshowCount = ViewBindings.findChildViewById(rootView, R.id.slideshow_count);
      if (slideshowCount == null) {
        id = R.id.slideshow_count;
        break missingId;
      }
      LinearLayout slideshowCountContainer = ViewBindings.findChildViewById(rootView, R.id.slideshow_count_container);
      if (slideshowCountContainer == null) {
        id = R.id.slideshow_count_container;
        break missingId;
      }
      FontTextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }

      // Seven non-null views are in hand here; the FrameLayout cast fails for a root of any other
      // type.
      return new DialogSlideshowFragmentBinding((FrameLayout) rootView, dismiss, image, nextDiapo,
          overlay, slideshowCount, slideshowCountContainer, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
