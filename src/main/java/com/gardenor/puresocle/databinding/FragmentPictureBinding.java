/*
 * Wraps the fragment_picture layout: a FrameLayout root holding a zoomable PhotoView and an
 * ImageView for a video icon. bind requires both views and throws a NullPointerException naming
 * the first one it cannot find. The inflate overloads inflate the layout, optionally attach it,
 * and end in bind.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.gardenor.puresocle.R;

public final class FragmentPictureBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PhotoView image;

  @NonNull
  public final ImageView videoIcon;

  private FragmentPictureBinding(@NonNull FrameLayout rootView, @NonNull PhotoView image,
      @NonNull ImageView videoIcon) {
    this.rootView = rootView;
    this.image = image;
    this.videoIcon = videoIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPictureBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiler's optimization passes.
    int id;
    missingId: {
      id = R.id.image;
      // findChildViewById is generic, so its result is cast to PhotoView where it is assigned. A
      // view with this id of some other type fails with ClassCastException rather than null.
      PhotoView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // id is updated before the second lookup; if image was already missing, this point is never
      // reached and id still names image.
      id = R.id.video_icon;
      ImageView videoIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoIcon == null) {
        break missingId;
      }

      // Reaching this line means both required views were found, so neither field can be null.
      return new FragmentPictureBinding((FrameLayout) rootView, image, videoIcon);
    }
    // The resource name of the failing id forms the exception text, giving a message such as
    // "Missing required view with ID: " followed by the package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
