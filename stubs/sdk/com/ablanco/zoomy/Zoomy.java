// Stand-in for Zoomy (not served by any registry here): pinching a registered view scales it; it springs back when the fingers lift.
package com.ablanco.zoomy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.ScaleGestureDetector;
import android.view.View;
import androidx.annotation.Nullable;

public final class Zoomy {
    private Zoomy() {}

    public static void unregister(View view) {
        view.setOnTouchListener(null);
        view.setScaleX(1f);
        view.setScaleY(1f);
    }

    public static final class Builder {
        @Nullable private View target;
        @Nullable private ZoomListener listener;

        /**
         * The activity is ignored in this stub, which scales the target view in place. Zoomy uses
         * the activity to show the zoomed view above the window's content.
         */
        public Builder(@Nullable Activity activity) {}

        public Builder target(View view) {
            target = view;
            return this;
        }

        public Builder zoomListener(ZoomListener zoomListener) {
            listener = zoomListener;
            return this;
        }

        @SuppressLint("ClickableViewAccessibility")
        public void register() {
            View view = target;
            if (view == null) return;
            ZoomListener zoomListener = listener;
            ScaleGestureDetector detector = new ScaleGestureDetector(view.getContext(),
                    new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                        @Override
                        public boolean onScaleBegin(ScaleGestureDetector d) {
                            if (zoomListener != null) zoomListener.onViewStartedZooming(view);
                            return true;
                        }

                        @Override
                        public boolean onScale(ScaleGestureDetector d) {
                            float scale = Math.max(1f, Math.min(5f, view.getScaleX() * d.getScaleFactor()));
                            view.setScaleX(scale);
                            view.setScaleY(scale);
                            return true;
                        }

                        @Override
                        public void onScaleEnd(ScaleGestureDetector d) {
                            view.animate().scaleX(1f).scaleY(1f).start();
                            if (zoomListener != null) zoomListener.onViewEndedZooming(view);
                        }
                    });
            view.setOnTouchListener((v, event) -> {
                detector.onTouchEvent(event);
                return detector.isInProgress() || event.getPointerCount() > 1;
            });
        }
    }
}
