/*
 * Shows one slideshow media item in a pinch-zoomable image view and reports zoom gestures to
 * analytics. getInstance stores the media, position, title and source as fragment arguments, and
 * onCreate reads the media and position back, so the listeners and onCreateView depend on onCreate
 * having run first. Glide loads the bitmap into the PhotoView, and the attacher is refitted once
 * the bitmap is set. The scale listener and the attacher subclass share the isZooming flag so that
 * one pinch sends one event. Taps open a video player or a web view, or are passed to the
 * slideshow, depending on the media kind.
 */
package com.gardenor.puresocle.fragments.picture;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.OnScaleChangedListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.video.VideoActivity;
import com.gardenor.puresocle.activities.webview.VideoWebViewActivity;
import com.gardenor.puresocle.data.image.ResizableImage;
import com.gardenor.puresocle.models.tagging.GA.CustomDim;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresoclesdk.model.object.Media;
import com.gardenor.slideshow.fragments.PagedFragment;
import com.gardenor.slideshow.fragments.SlideshowFragment;

public class PictureFragment extends PagedFragment {
    private Media mMedia;
    TagPhotoViewAttacher photoViewAttacher;
    /**
     * The scale listener sets this flag and only TagPhotoViewAttacher clears it, on finger lift;
     * while it is true, further scale callbacks send nothing.
     */
    private boolean isZooming = false;

    final OnScaleChangedListener onScaleChangeListener = new OnScaleChangedListener() {
        @Override
        public void onScaleChange(float scaleFactor, float focusX, float focusY) {
            // Fires on every scale step; the flag stays set until the finger lifts, so one pinch
            // sends a single zoom event.
            if (isZooming) {
                return;
            }
            isZooming = true;
            // The star dimension reads the string argument again through a fresh BundleManager,
            // which is the title passed to getInstance.
            TagManager.ga()
                    .event(Category.UX, "zoom")
                    .label("pic_zoom")
                    .customDimens(CustomDim.STAR_ASSOCIATED, new BundleManager().from(PictureFragment.this).extractString())
                    .customDimens(CustomDim.PHOTO_TITLE, mMedia.getLegend())
                    .customDimens(CustomDim.PHOTO_ID, String.valueOf(mMedia.getId()))
                    .customDimens(CustomDim.VERTICALDIAPO_GROUP, "Without_Verticaldiapo")
                    .tag();
        }
    };

    final OnPhotoTapListener onPhotoTapListener = new OnPhotoTapListener() {
        @Override
        public void onPhotoTap(ImageView view, float x, float y) {
            // The video check runs first, so media flagged as both video and embed opens the
            // native player rather than the web view.
            if (mMedia.isVideo()) {
                VideoActivity.openMe(getContext(), mMedia, "Slideshow");
            } else if (mMedia.isVideoEmbed()) {
                VideoWebViewActivity.openMe(getContext(), Uri.parse(mMedia.getUrl()));
            } else {
                // Plain images do not navigate; the tap is broadcast to the slideshow instead.
                SlideshowFragment.broadcastClick();
            }
        }
    };

    public static PictureFragment getInstance(Media media, int position, String title, String tag) {
        PictureFragment pictureFragment = new PictureFragment();
        // The arguments must be attached here because onCreate reads the media and index back from
        // them.
        new BundleManager().attachMedia(media).attachIndex(position).attachString(title).attachSource(tag).into(pictureFragment);
        return pictureFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BundleManager bundleManager = new BundleManager().from(this);
        mMedia = bundleManager.extractMedia();
        // The page position comes from the stored index; getInstance(media, 3, ...) gives position
        // 3.
        setPosition(bundleManager.extractIndex());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picture, container, false);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.image);
        // Both video kinds show the overlay icon, which matches the two tap branches that open a
        // player.
        if (mMedia.isVideo() || mMedia.isVideoEmbed()) {
            view.findViewById(R.id.video_icon).setVisibility(View.VISIBLE);
        }
        photoView.setClickable(true);
        // The attacher is created before the image arrives and is kept in a field so the Glide
        // callback can refit it later.
        photoViewAttacher = new TagPhotoViewAttacher(photoView);
        photoViewAttacher.setOnPhotoTapListener(onPhotoTapListener);
        photoViewAttacher.setOnScaleChangeListener(onScaleChangeListener);

        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fitCenter();
        Glide.with(getContext())
                .asBitmap()
                .load(new ResizableImage(mMedia.getImage(), ResizableImage.DIAPO))
                .apply(requestOptions)
                .into(new BitmapImageViewTarget(photoView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        // Re-fit the zoomable view once the bitmap is in place
                        photoViewAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        photoViewAttacher.update();
                    }
                });
        return view;
    }

    public class TagPhotoViewAttacher extends PhotoViewAttacher {
        public TagPhotoViewAttacher(ImageView imageView) {
            super(imageView);
        }

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            // Lifting the finger ends the gesture, so the next pinch can send a new zoom event.
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                if (isZooming) {
                    isZooming = false;
                }
            }
            // The event is still passed to the base attacher, so panning and zooming keep working.
            return super.onTouch(v, ev);
        }
    }
}
