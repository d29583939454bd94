/*
 * Binds the fragment_exit_application layout, giving typed access to its three buttons, logo and
 * popup message under a FrameLayout root. Either inflate overload builds the tree and calls bind,
 * which looks the five views up one after another. The binding is built only if none of them is
 * missing. The first absent view stops the lookups and is named in a NullPointerException, so
 * callers never receive a binding with unset fields.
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

public final class FragmentExitApplicationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonNo;

  @NonNull
  public final Button buttonYes;

  @NonNull
  public final Button buttonYesWhy;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final FontTextView popupMessage;

  private FragmentExitApplicationBinding(@NonNull FrameLayout rootView, @NonNull Button buttonNo,
      @NonNull Button buttonYes, @NonNull Button buttonYesWhy, @NonNull ImageView logo,
      @NonNull FontTextView popupMessage) {
    this.rootView = rootView;
    this.buttonNo = buttonNo;
    this.buttonYes = buttonYes;
    this.buttonYesWhy = buttonYesWhy;
    this.logo = logo;
    this.popupMessage = popupMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExitApplicationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExitApplicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root layout parameters for that parent; addView
    // then attaches it, which fails if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_exit_application, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExitApplicationBinding bind(@NonNull View rootView) {
    // Holds the id of the view being searched for, so the exception names exactly the view that
    // broke out of the block; with button_no present but button_yes absent, the message names
    // button_yes.
    int id;
    missingId: {
      id = R.id.button_no;
      Button buttonNo = ViewBindings.findChildViewById(rootView, id);
      if (buttonNo == null) {
        break missingId;
      }

      id = R.id.button_yes;
      Button buttonYes = ViewBindings.findChildViewById(rootView, id);
      if (buttonYes == null) {
        break missingId;
      }

      id = R.id.button_yes_why;
      Button buttonYesWhy = ViewBindings.findChildViewById(rootView, id);
      if (buttonYesWhy == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.popup_message;
      FontTextView popupMessage = ViewBindings.findChildViewById(rootView, id);
      if (popupMessage == null) {
        break missingId;
      }

      return new FragmentExitApplicationBinding((FrameLayout) rootView, buttonNo, buttonYes,
          buttonYesWhy, logo, popupMessage);
    }
    // getResourceName gives the package-qualified name, so the message shows the failing view by
    // name rather than as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
