/*
 * Shows a native ad inside its SlideshowFragment parent. After the view is created, it asks the
 * parent for an ad on a new thread, passing itself as the NativeAdListener. onAdFetched parses the
 * response into a PreRollAdModel, then shows the image, texts and a seconds countdown on the main
 * thread. When the countdown reaches zero, the open button appears and a second timer later
 * removes the fragment on its own. The button, a failed image load or an error removes it sooner.
 * Layout rules change on rotation, separately for phones and tablets.
 */
package com.gardenor.slideshow.fragments;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.gardenor.slideshow.R;
import com.gardenor.slideshow.interfaces.NativeAdListener;
import com.gardenor.slideshow.models.PreRollAdModel;
import com.gardenor.slideshow.models.SlideshowEvent;

import java.util.Locale;

import org.json.JSONException;

public class PreRollFragment extends Fragment implements View.OnClickListener, NativeAdListener{

    private ImageView mImageView;
    private TextView mCountDownTextView;
    private TextView mTitle;
    private Button mOpenBtn;

    private View mProgress;
    private View mAdContainer;
    private View mContentContainer;
    private View mButtonContainer;

    /**
     * Seconds left before the open button appears, then seconds left before auto-dismiss;
     * onAdFetched replaces both from the ad model.
     */
    private int currentCountDown = 20;
    private int currentDissmiss = 20;

    /**
     * Upper bounds in seconds: the ad's own delays are capped at these, and these are used instead
     * when the ad's value is not positive.
     */
    private static final int COUNTDOWN_DELAY = 20;
    private static final int DISSMIS_DELAY = 10;

    public PreRollFragment(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gardenor_slideshow_preroll_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root also gets this listener, but onClick acts only on the button and image ids.
        view.setOnClickListener(this);
        mCountDownTextView = view.findViewById(R.id.gardenor_slideshow_preroll_countdown);
        mTitle = view.findViewById(R.id.gardenor_slideshow_preroll_title);
        mOpenBtn = view.findViewById(R.id.gardenor_slideshow_preroll_btn);
        mImageView = view.findViewById(R.id.gardenor_slideshow_preroll_image);
        mProgress = view.findViewById(R.id.gardenor_slideshow_progress);
        mAdContainer = view.findViewById(R.id.gardenor_slideshow_container);
        mContentContainer = view.findViewById(R.id.gardenor_slideshow_content_container);
        mButtonContainer = view.findViewById(R.id.gardenor_slideshow_boutton_container);
        // Applies the current orientation's layout now, since onConfigurationChanged only covers
        // later rotations.
        handleRotation();
        // Stays hidden but laid out until an ad supplies the countdown start.
        mCountDownTextView.setVisibility(View.INVISIBLE);
        mOpenBtn.setOnClickListener(this);
        mImageView.setOnClickListener(this);
        requestAd();
    }

    private void requestAd() {
        // The request runs off the main thread, so the callbacks post their UI work to the main
        // looper.
        Thread thread = new Thread(() -> getParentSlideshowFragment().requestNativeAd(PreRollFragment.this));
        thread.start();
    }

    public void onAdFetched(final String response) {
        try {
            // A null or empty response, or a fragment no longer added, takes the error path
            // instead of being parsed.
            if (response == null || response.isEmpty() || !isAdded()) {
                onAdError();
                return;
            }
            // The only call here that can throw JSONException; a parse failure goes to onAdError.
            final PreRollAdModel preRollAdModel = new PreRollAdModel(response);
            // The image view keeps the model so onClick can hand it to handleAdClick.
            mImageView.setTag(R.id.gardenor_slideshow_model_tag_id, preRollAdModel);
            // Views, Glide and the parent are touched only on the main looper, whichever thread
            // delivered the response.
            new Handler(Looper.getMainLooper()).post(() -> {
                Glide.with(this)
                        .asBitmap()
                        .load(preRollAdModel.getImage())
                        .into(new BitmapImageViewTarget(mImageView) {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                // A failed image load removes the fragment with false, the same
                                // flag the error path uses.
                                getParentSlideshowFragment().removePreRollFragment(PreRollFragment.this, false);
                            }
                        });
                mTitle.setText(preRollAdModel.getArticleTitle());
                mOpenBtn.setText(preRollAdModel.getSkipAdButton());
                mProgress.setVisibility(View.GONE);
                mAdContainer.setVisibility(View.VISIBLE);
                preRollAdModel.onStartDrawing();
                getParentSlideshowFragment().onEvent(new SlideshowEvent(0));
                getParentSlideshowFragment().setCurrentInterstitialTarget(preRollAdModel.getInterTarget());
                // For example, a close delay of 5 gives 5, a delay of 30 is capped to 20, and 0 or
                // less falls back to 20.
                currentCountDown = preRollAdModel.getCloseAppearanceDelay() > 0 ? Math.min(preRollAdModel.getCloseAppearanceDelay(), COUNTDOWN_DELAY) : COUNTDOWN_DELAY;
                mCountDownTextView.setText(String.format(Locale.US, "%d", currentCountDown));
                mCountDownTextView.setVisibility(View.VISIBLE);
                // The first tick comes one second later, and the shown number drops by one each
                // second after that.
                mCountDownTextView.postDelayed(countDownRunnable, 1000);
                // Set here but read only once the countdown ends; for example, an auto-close delay
                // of 15 is capped to 10.
                currentDissmiss = preRollAdModel.getAutoCloseDelay() > 0 ? Math.min(preRollAdModel.getAutoCloseDelay(), DISSMIS_DELAY) : DISSMIS_DELAY;
            });
        } catch (JSONException e) {
            e.printStackTrace();
            onAdError();
        }
    }

    public void onAdError() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if(!isAdded()) return;
            mProgress.setVisibility(View.GONE);
            getParentSlideshowFragment().removePreRollFragment(PreRollFragment.this, false);
            getParentSlideshowFragment().setCurrentInterstitialTarget("");
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gardenor_slideshow_preroll_btn) {
            // The open button removes the fragment with true, as auto-dismiss does.
            getParentSlideshowFragment().removePreRollFragment(this, true);
        } else if (v.getId() == R.id.gardenor_slideshow_preroll_image) {
            PreRollAdModel model = (PreRollAdModel) v.getTag(R.id.gardenor_slideshow_model_tag_id);
            // Event 1 is reported before the parent handles the click with the model stored on the
            // image.
            getParentSlideshowFragment().onEvent(new SlideshowEvent(1));
            getParentSlideshowFragment().handleAdClick(v.getContext(), model);
        }
    }

    /**
     * With a start of 5, the text reads 5, then 4 down to 0 one second apart. The button appears
     * on the next tick, about six seconds after the ad showed.
     */
    Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Clears any other pending post of this runnable so only one one-second chain runs.
            mCountDownTextView.removeCallbacks(this);
            if (currentCountDown > 0){
                mCountDownTextView.setText(String.valueOf(--currentCountDown));
                mCountDownTextView.postDelayed(this, 1000);
            } else {
                mOpenBtn.setVisibility(View.VISIBLE);
                mCountDownTextView.setVisibility(View.INVISIBLE);
                // Hands over to the dismiss timer one second after the button appears.
                mCountDownTextView.postDelayed(dismissRunnable, 1000);
            }
        }
    };

    /**
     * Cancels whichever timer is pending, so neither the countdown nor auto-dismiss fires
     * afterwards.
     */
    public void stopCounter() {
        mCountDownTextView.removeCallbacks(dismissRunnable);
        mCountDownTextView.removeCallbacks(countDownRunnable);
    }

    Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            mCountDownTextView.removeCallbacks(this);
            // Each tick takes one second; with 10, the fragment is removed on the eleventh tick,
            // about eleven seconds after the button appeared.
            if (currentDissmiss > 0){
                currentDissmiss--;
                mCountDownTextView.postDelayed(this, 1000);
            } else {
                getParentSlideshowFragment().removePreRollFragment(PreRollFragment.this, true);
            }
        }
    };

    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // The views are bound only in onViewCreated, so before that there is nothing to adjust.
        if (getView() != null) {
            handleRotation();
        }
    }

    private void handleRotation() {
        // Portrait adds top padding to the content container; landscape clears it.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mContentContainer.setPadding(0, getResources().getDimensionPixelSize(R.dimen.gardenor_slideshow_image_container_padding), 0, 0);
        } else {
            mContentContainer.setPadding(0, 0, 0, 0);
        }
        // On phones, the button container sits to the right of the content in landscape, and that
        // rule is dropped in portrait.
        if (!getResources().getBoolean(R.bool.slideshow_is_tablet)) {
            RelativeLayout.LayoutParams paramsButton = (RelativeLayout.LayoutParams) mButtonContainer.getLayoutParams();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                paramsButton.addRule(RelativeLayout.RIGHT_OF, R.id.gardenor_slideshow_content_container);
            } else {
                paramsButton.removeRule(RelativeLayout.RIGHT_OF);
            }
        } else {
            // On tablets, the content sits above the image in portrait and the image sits below
            // the content in landscape. Each branch removes the other's rule so the two never
            // conflict.
            RelativeLayout.LayoutParams paramsContainer = (RelativeLayout.LayoutParams) mContentContainer.getLayoutParams();
            RelativeLayout.LayoutParams paramsImage = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                paramsContainer.removeRule(RelativeLayout.ABOVE);
                paramsImage.addRule(RelativeLayout.BELOW, R.id.gardenor_slideshow_content_container);
            } else {
                paramsImage.removeRule(RelativeLayout.BELOW);
                paramsContainer.addRule(RelativeLayout.ABOVE, R.id.gardenor_slideshow_preroll_image);
            }
        }
    }

    /**
     * Casts the direct parent, unlike PagedFragment, which searches ancestors, so this fragment
     * must be added directly under a SlideshowFragment.
     */
    public SlideshowFragment getParentSlideshowFragment(){
        return (SlideshowFragment) getParentFragment();
    }
}
