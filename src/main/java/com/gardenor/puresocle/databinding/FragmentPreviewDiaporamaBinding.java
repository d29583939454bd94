/*
 * Wraps the fragment_preview_diaporama layout, a ConstraintLayout root with eleven required child
 * views: a first image, a grey filter image, five numbered article images, a thumbnail row, a play
 * button, a player container and a text view. bind looks them up one at a time in a fixed order.
 * At the first null it leaves the labelled block and throws a NullPointerException naming that
 * view's id, so no partially filled binding is ever built. Both inflate overloads inflate the
 * layout and then delegate to bind.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardenor.core.player.view.PlayerContainerView;
import com.gardenor.puresocle.R;

public final class FragmentPreviewDiaporamaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView firstImageIDapo;

  @NonNull
  public final ImageView greyFilterImageDiapo;

  /**
   * The five article images are separate fields numbered 0 to 4 in their names; no array or list
   * groups them, so code that walks them must name each one.
   */
  @NonNull
  public final ImageView imageDiapoArticle0;

  @NonNull
  public final ImageView imageDiapoArticle1;

  @NonNull
  public final ImageView imageDiapoArticle2;

  @NonNull
  public final ImageView imageDiapoArticle3;

  @NonNull
  public final ImageView imageDiapoArticle4;

  @NonNull
  public final LinearLayout layoutThumbnails;

  @NonNull
  public final ImageView playButton;

  /**
   * PlayerContainerView is a custom view type, and bind requires it just like the plain image
   * views.
   */
  @NonNull
  public final PlayerContainerView playerView;

  @NonNull
  public final TextView textImageArticle;

  private FragmentPreviewDiaporamaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView firstImageIDapo, @NonNull ImageView greyFilterImageDiapo,
      @NonNull ImageView imageDiapoArticle0, @NonNull ImageView imageDiapoArticle1,
      @NonNull ImageView imageDiapoArticle2, @NonNull ImageView imageDiapoArticle3,
      @NonNull ImageView imageDiapoArticle4, @NonNull LinearLayout layoutThumbnails,
      @NonNull ImageView playButton, @NonNull PlayerContainerView playerView,
      @NonNull TextView textImageArticle) {
    this.rootView = rootView;
    this.firstImageIDapo = firstImageIDapo;
    this.greyFilterImageDiapo = greyFilterImageDiapo;
    this.imageDiapoArticle0 = imageDiapoArticle0;
    this.imageDiapoArticle1 = imageDiapoArticle1;
    this.imageDiapoArticle2 = imageDiapoArticle2;
    this.imageDiapoArticle3 = imageDiapoArticle3;
    this.imageDiapoArticle4 = imageDiapoArticle4;
    this.layoutThumbnails = layoutThumbnails;
    this.playButton = playButton;
    this.playerView = playerView;
    this.textImageArticle = textImageArticle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreviewDiaporamaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreviewDiaporamaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_preview_diaporama, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreviewDiaporamaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiler's optimization passes.
    int id;
    missingId: {
      // Every required lookup first stores its id. After a break, the error path can then report
      // the one view that stopped the search.
      id = R.id.firstImageIDapo;
      ImageView firstImageIDapo = ViewBindings.findChildViewById(rootView, id);
      if (firstImageIDapo == null) {
        break missingId;
      }

      // This id is read from com.gardenor.purebreak.R rather than this module's R. The lookup and
      // any error message use whatever value that class holds.
      id = com.gardenor.purebreak.R.id.greyFilterImageDiapo;
      ImageView greyFilterImageDiapo = ViewBindings.findChildViewById(rootView, id);
      if (greyFilterImageDiapo == null) {
        break missingId;
      }

      id = R.id.imageDiapoArticle0;
      ImageView imageDiapoArticle0 = ViewBindings.findChildViewById(rootView, id);
      if (imageDiapoArticle0 == null) {
        break missingId;
      }

      id = R.id.imageDiapoArticle1;
      ImageView imageDiapoArticle1 = ViewBindings.findChildViewById(rootView, id);
      if (imageDiapoArticle1 == null) {
        break missingId;
      }

      id = R.id.imageDiapoArticle2;
      ImageView imageDiapoArticle2 = ViewBindings.findChildViewById(rootView, id);
      if (imageDiapoArticle2 == null) {
        break missingId;
      }

      id = R.id.imageDiapoArticle3;
      ImageView imageDiapoArticle3 = ViewBindings.findChildViewById(rootView, id);
      if (imageDiapoArticle3 == null) {
        break missingId;
      }

      // The checks run in declaration order, so a missing view stops the search before later ones
      // are looked up. For example, if imageDiapoArticle2 is absent, id holds
      // R.id.imageDiapoArticle2 and imageDiapoArticle3 onward are never searched.
      id = R.id.imageDiapoArticle4;
      ImageView imageDiapoArticle4 = ViewBindings.findChildViewById(rootView, id);
      if (imageDiapoArticle4 == null) {
        break missingId;
      }

      id = R.id.layoutThumbnails;
      LinearLayout layoutThumbnails = ViewBindings.findChildViewById(rootView, id);
      if (layoutThumbnails == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.playerView;
      // The generic lookup casts to PlayerContainerView where it is assigned. A view of another
      // type with this id throws ClassCastException instead of breaking.
      PlayerContainerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.textImageArticle;
      TextView textImageArticle = ViewBindings.findChildViewById(rootView, id);
      if (textImageArticle == null) {
        break missingId;
      }

      // Reaching this point means all eleven lookups returned non-null. The root cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentPreviewDiaporamaBinding((ConstraintLayout) rootView, firstImageIDapo,
          greyFilterImageDiapo, imageDiapoArticle0, imageDiapoArticle1, imageDiapoArticle2,
          imageDiapoArticle3, imageDiapoArticle4, layoutThumbnails, playButton, playerView,
          textImageArticle);
    }
    // getResourceName converts the id of the first missing view into its full resource name, so
    // the thrown message identifies which layout element was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
