/*
 * Binds the views of the cell_next_diaporama layout to typed fields. The inflate overloads inflate
 * the layout and pass its root to bind. bind treats the root itself as frameLayout and then looks
 * up five children by id. It builds the instance only if every one is present, and otherwise
 * throws with the name of the first missing id.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardenor.puresocle.R;
import com.gardenor.util.view.font.FontTextView;

public final class CellNextDiaporamaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a child: it holds the same ConstraintLayout as rootView.
   */
  @NonNull
  public final ConstraintLayout frameLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final FontTextView nextArticle;

  @NonNull
  public final Button nextDiapo;

  @NonNull
  public final FontTextView title;

  private CellNextDiaporamaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout frameLayout, @NonNull ImageView image,
      @NonNull ImageView imageView2, @NonNull FontTextView nextArticle, @NonNull Button nextDiapo,
      @NonNull FontTextView title) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.image = image;
    this.imageView2 = imageView2;
    this.nextArticle = nextArticle;
    this.nextDiapo = nextDiapo;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellNextDiaporamaBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent-derived layout parameters and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellNextDiaporamaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and then adds the view itself, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.cell_next_diaporama, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellNextDiaporamaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type throws ClassCastException
      // even when all ids exist.
      ConstraintLayout frameLayout = (ConstraintLayout) rootView;

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.nextArticle;
      FontTextView nextArticle = ViewBindings.findChildViewById(rootView, id);
      if (nextArticle == null) {
        break missingId;
      }

      // Example: if next_diapo and title are both absent, id holds R.id.next_diapo at the break,
      // and that is the name reported.
      id = R.id.next_diapo;
      Button nextDiapo = ViewBindings.findChildViewById(rootView, id);
      if (nextDiapo == null) {
        break missingId;
      }

      id = R.id.title;
      FontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CellNextDiaporamaBinding((ConstraintLayout) rootView, frameLayout, image,
          imageView2, nextArticle, nextDiapo, title);
    }
    // getResourceName yields package:id/entry text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
