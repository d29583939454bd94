// Stand-in for PhotoView (not served by any registry here): a tap on the photo, at x and y as fractions of the image.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
