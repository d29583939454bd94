/*
 * Data-binding adapters that turn layout attributes into view work. Image attributes start Glide
 * loads: centre-cropped, fit-centred, rounded or fed to a Ken Burns slideshow. Other attributes
 * set visibility, enabled state, child views, ratings and text colour, and several animate the
 * change. The story and slideshow loaders release an activity's postponed enter transition once
 * the image succeeds or fails, so the screen transition waits for the picture. animatedVisibility
 * keeps its in-flight target in a view tag, so repeated bindings compare against where the view is
 * heading rather than its current state.
 */
package com.gardenor.puresocle.mvvm.binding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableBoolean;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.data.image.ResizableImage;
import com.gardenor.puresocle.glide.RoundedBitmapImageViewTarget;
import com.gardenor.puresocle.views.stories.StoriesTransitionGenerator;
import com.gardenor.puresoclesdk.model.object.Story;
import com.gardenor.util.collection.IterUtil;
import com.gardenor.util.context.ContextUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class BindingAdapters {

    /**
     * One second, which a view slid in by animatedVisibility waits before moving, while hiding
     * uses no delay.
     */
    public static final long DELAY_BEFORE_DISPLAY_FOOTER = TimeUnit.SECONDS.toMillis(1);

    /**
     * Exceptions thrown while building or starting the Glide request are swallowed, so a bad URL
     * or a destroyed context leaves the view unchanged instead of failing the binding.
     */
    @BindingAdapter({"image_url"})
    public static void loadImage(final ImageView view, final String url) {
        if (view.getContext() != null) {
            try {
                RequestOptions centerCropOptions = new RequestOptions().centerCrop();
                Glide.with(view.getContext()).load(url).apply(centerCropOptions).into(view);
            } catch (Exception e) {
                // load failures are ignored
            }
        }
    }

    /**
     * Only the first media item is shown. Each of the three paths (success, failure, or a GIF that
     * is not loaded here) calls supportStartPostponedEnterTransition on the activity found by
     * ContextUtil.scanForActivity, so an activity that postponed its entry is not left waiting.
     * Returning false lets Glide still apply the result or the error to the view.
     */
    @BindingAdapter({"story_url"})
    public static void loadStory(final ImageView view, final Story story) {
        if (view.getContext() != null) {
            try {
                String url;
                url = story.getMedias().get(0).getImage();
                if (!story.getMedias().get(0).isGif()) {

                    RequestOptions centerCropOptions = new RequestOptions().centerCrop();
                    Glide.with(view.getContext()).load(new ResizableImage(url, ResizableImage.DIAPO)).apply(centerCropOptions).listener(new RequestListener<Drawable>() {

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            FragmentActivity activity = ContextUtil.scanForActivity(view.getContext());

                            if (activity != null) {
                                activity.supportStartPostponedEnterTransition();
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            FragmentActivity activity = ContextUtil.scanForActivity(view.getContext());

                            if (activity != null) {
                                activity.supportStartPostponedEnterTransition();
                            }
                            return false;
                        }
                    }).into(view);
                } else {
                    // GIF media are not requested, so the postponed transition is released at
                    // once.
                    FragmentActivity activity = ContextUtil.scanForActivity(view.getContext());

                    if (activity != null) {
                        activity.supportStartPostponedEnterTransition();
                    }
                }
            } catch (Exception e) {
                // load failures are ignored
            }
        }
    }


    @BindingAdapter({"round_image_url"})
    public static void loadRoundedImage(final ImageView view, final String url) {
        if (view.getContext() != null) {
            try {
                // Loaded as a bitmap in the square ResizableImage variant so that
                // RoundedBitmapImageViewTarget can round it before display.
                Glide.with(view.getContext()).asBitmap().load(new ResizableImage(url, ResizableImage.SQUARE)).into(new RoundedBitmapImageViewTarget(view));
            } catch (Exception e) {
                // load failures are ignored
            }
        }
    }

    /**
     * The transition generator is set before the load so the pan-and-zoom uses it once the bitmap
     * arrives, and dontAnimate skips Glide's crossfade. Both callbacks cast the view's context
     * straight to AppCompatActivity to release its postponed enter transition.
     */
    @BindingAdapter({"slideshow_image_url"})
    public static void slideshowImage(final KenBurnsView view, final String url) {
        if (view.getContext() != null) {
            view.setTransitionGenerator(new StoriesTransitionGenerator());
            try {
                RequestOptions centerCropOptions = new RequestOptions().dontAnimate().centerCrop();
                Glide.with(view.getContext()).asBitmap().load(new ResizableImage(url, ResizableImage.ARTICLE_DIAPO)).apply(centerCropOptions).listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        ((AppCompatActivity) view.getContext()).supportStartPostponedEnterTransition();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        ((AppCompatActivity) view.getContext()).supportStartPostponedEnterTransition();
                        return false;
                    }

                }).into(view);
            } catch (Exception e) {
                // load failures are ignored
            }
        }
    }

    /**
     * Unlike the other URL loaders there is no try/catch here, so an exception from Glide reaches
     * the binding caller.
     */
    @BindingAdapter({"image_url_center"})
    public static void loadImageCenter(final ImageView view, final String url) {
        if (view.getContext() != null) {
            RequestOptions fitCenterOptions = new RequestOptions().fitCenter();
            Glide.with(view.getContext()).load(url).apply(fitCenterOptions).into(view);
        }
    }


    @BindingAdapter({"image_resource"})
    public static void setImageResource(ImageView view, int resource) {
        view.setImageResource(resource);
    }

    @BindingAdapter({"visible"})
    public static void visible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the view when the bound object is non-null and sets it GONE when the object is null.
     */
    @BindingAdapter({"notNullVisible"})
    public static void visible(View view, Object object) {
        visible(view, object != null);
    }


    /**
     * A null ObservableBoolean disables the view and leaves its activated state as it was.
     * Otherwise the view is enabled and activated mirrors the boolean.
     */
    @BindingAdapter({"activated"})
    public static void setActivated(ImageView view, ObservableBoolean observableBoolean) {
        if (observableBoolean != null) {
            view.setActivated(observableBoolean.get());
        }
        view.setEnabled(observableBoolean != null);
    }

    @BindingAdapter({"bindContent"})
    public static void setContent(ViewGroup group, View content) {
        // A null content keeps the current children instead of clearing the group.
        if (content == null) {
            return;
        }
        group.removeAllViews();
        group.addView(content);
    }

    @BindingAdapter({"bindContent"})
    public static void setContent(ViewGroup group, List<View> contents) {
        // When IterUtil reports the list empty, the existing children stay. Otherwise all of them
        // are replaced, in list order.
        if (IterUtil.isEmpty(contents)) {
            return;
        }
        group.removeAllViews();
        for (View content : contents) {
            group.addView(content);
        }
    }

    @BindingAdapter({"bind:rating"})
    public static void setRating(RatingBar ratingBar, double rating) {
        ratingBar.setRating((float) rating);
    }

    @BindingAdapter({"bind:animProgress", "bind:animated", }
            )
    public static void setAnimatedProgressBarProgression(ProgressBar progressBar, int value, boolean animated) {
        // Animates the progress property from the bar's current progress to the new value. When
        // animated is false the duration is 0, so the bar jumps straight there through the same
        // animator.
        ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), value);
        animation.setDuration(animated ? 2000 : 0);
        animation.start();
    }

    @BindingAdapter({"bind:number", "bind:animated"})
    public static void setTickerProgression(TickerView tickerView, String value, boolean animated) {
        tickerView.setCharacterLists(TickerUtils.provideNumberList());
        // Resetting to "0" first means the ticker always changes from zero to the new value,
        // animated only when the flag is set.
        tickerView.setText("0");
        tickerView.setText(value, animated);
    }

    @BindingAdapter({"animatedVisibility"})
    public static void setVisibility(final View view, final boolean visible) {
        int nextVisibility = visible ? View.VISIBLE : View.GONE;
        // a pending animation stores its target visibility in this tag
        Integer finalVisibility = (Integer) view.getTag(R.id.finalVisibility);
        // With no pending animation, the view's real visibility is the starting point.
        if (finalVisibility == null) {
            finalVisibility = view.getVisibility();
        }
        // Binding the same state again, even mid-animation, returns here, so the running animation
        // is not restarted.
        if (finalVisibility == nextVisibility) {
            return;
        }
        final boolean oldVisible = finalVisibility == View.VISIBLE;
        final boolean newVisible = nextVisibility == View.VISIBLE;
        final int visibilityToApply = nextVisibility;

        // A hidden view is made VISIBLE but pushed down by its layout height, for example 120 px,
        // so it can slide up into place.
        if (!oldVisible) {
            view.setVisibility(View.VISIBLE);
            view.setTranslationY(view.getLayoutParams().height);
        }

        // Showing slides back to translation 0 over 500 ms after the one-second delay. Hiding
        // jumps down by the height with zero duration and delay, so GONE follows at once on end.
        int translation = newVisible ? 0 : view.getLayoutParams().height;

        ObjectAnimator anim = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, translation).setDuration(newVisible ? 500 : 0);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setStartDelay(newVisible ? DELAY_BEFORE_DISPLAY_FOOTER : 0);
        // With auto-cancel, a new translationY animator on this view cancels the running one. The
        // cancelled animator's flag then keeps it from applying its outdated visibility.
        anim.setAutoCancel(true);
        anim.addListener(new AnimatorListenerAdapter() {

            private boolean isCanceled;

            @Override
            public void onAnimationStart(Animator animation) {
                // Recorded at start so that bindings arriving during the animation see the target
                // state.
                view.setTag(R.id.finalVisibility, visibilityToApply);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The tag is cleared even when the animation was cancelled, but only a completed
                // animation applies the final visibility.
                view.setTag(R.id.finalVisibility, null);
                if (!isCanceled) {
                    view.setVisibility(visibilityToApply);
                }
            }
        });
        anim.start();
    }

    @BindingAdapter("font")
    public static void setFont(TextView textView, int colorId) {
        // Despite the attribute name, the int is a colour resource id, and it sets the text
        // colour.
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), colorId));
    }

}
