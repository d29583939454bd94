/*
 * Binds a settings cell layout with a title, a summary and a SwitchCompat to typed fields. bind
 * looks up the three children in turn and throws on the first one absent; the inflate overloads
 * inflate the layout and delegate to bind.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardenor.puresocle.R;
import com.gardenor.util.view.font.FontTextView;

public final class CellNotificationsSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView summary;

  @NonNull
  public final SwitchCompat switchNotif;

  @NonNull
  public final FontTextView title;

  private CellNotificationsSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView summary, @NonNull SwitchCompat switchNotif,
      @NonNull FontTextView title) {
    this.rootView = rootView;
    this.summary = summary;
    this.switchNotif = switchNotif;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellNotificationsSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellNotificationsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters only. Attaching happens through addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_notifications_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellNotificationsSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // summary and title use framework ids from android.R, so the layout must declare them as
      // @android:id rather than as app ids; switchNotif uses an app id.
      id = android.R.id.summary;
      FontTextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.switchNotif;
      SwitchCompat switchNotif = ViewBindings.findChildViewById(rootView, id);
      if (switchNotif == null) {
        break missingId;
      }

      id = android.R.id.title;
      FontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout fails with
      // ClassCastException.
      return new CellNotificationsSettingsBinding((ConstraintLayout) rootView, summary, switchNotif,
          title);
    }
    // For a framework id the name comes back in the form android:id/summary, so the message still
    // names the right view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
