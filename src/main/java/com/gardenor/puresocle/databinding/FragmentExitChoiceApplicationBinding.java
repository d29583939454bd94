/*
 * Binds the fragment_exit_choice_application layout: four choice buttons, a close text view and a
 * logo inside a FrameLayout root. inflate builds the tree and hands it to bind, which searches for
 * the six views in field order. The binding is constructed only when all six are present. If any
 * lookup returns null, bind stops and throws with that view's resource name, so the binding either
 * has every field set or is not created.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardenor.puresocle.R;
import com.gardenor.util.view.font.FontTextView;

public final class FragmentExitChoiceApplicationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonChoice1;

  @NonNull
  public final Button buttonChoice2;

  @NonNull
  public final Button buttonChoice3;

  @NonNull
  public final Button buttonChoice4;

  @NonNull
  public final FontTextView choiceClose;

  @NonNull
  public final ImageView logo;

  private FragmentExitChoiceApplicationBinding(@NonNull FrameLayout rootView,
      @NonNull Button buttonChoice1, @NonNull Button buttonChoice2, @NonNull Button buttonChoice3,
      @NonNull Button buttonChoice4, @NonNull FontTextView choiceClose, @NonNull ImageView logo) {
    this.rootView = rootView;
    this.buttonChoice1 = buttonChoice1;
    this.buttonChoice2 = buttonChoice2;
    this.buttonChoice3 = buttonChoice3;
    this.buttonChoice4 = buttonChoice4;
    this.choiceClose = choiceClose;
    this.logo = logo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExitChoiceApplicationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExitChoiceApplicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against the parent only for its layout parameters; attaching is done by
    // addView, so a null parent with attachToParent set to true fails there.
    View root = inflater.inflate(R.layout.fragment_exit_choice_application, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExitChoiceApplicationBinding bind(@NonNull View rootView) {
    int id;
    // Any lookup that returns null jumps past the return to the exception; because the ids are
    // tried in order, if both button_choice3 and logo are missing, only button_choice3 is
    // reported.
    missingId: {
      id = R.id.button_choice1;
      Button buttonChoice1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonChoice1 == null) {
        break missingId;
      }

      id = R.id.button_choice2;
      Button buttonChoice2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonChoice2 == null) {
        break missingId;
      }

      id = R.id.button_choice3;
      Button buttonChoice3 = ViewBindings.findChildViewById(rootView, id);
      if (buttonChoice3 == null) {
        break missingId;
      }

      id = R.id.button_choice4;
      Button buttonChoice4 = ViewBindings.findChildViewById(rootView, id);
      if (buttonChoice4 == null) {
        break missingId;
      }

      id = R.id.choice_close;
      FontTextView choiceClose = ViewBindings.findChildViewById(rootView, id);
      if (choiceClose == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed; otherwise ClassCastException is
      // thrown after all the lookups have passed.
      return new FragmentExitChoiceApplicationBinding((FrameLayout) rootView, buttonChoice1,
          buttonChoice2, buttonChoice3, buttonChoice4, choiceClose, logo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
