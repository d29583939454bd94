package com.gardenor.slideshow.models;

import android.text.TextUtils;

import com.gardenor.util.network.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A pre-roll ad, read from the JSON answer of a native ad request. "image" and "click_url" are required,
 * the other keys are optional: "article_title", "skip_ad_button", "inter_target", "close_appearance_delay"
 * and "auto_close_delay" (seconds), "click_url_counter", "impression_url".
 */
public class PreRollAdModel {

    private final String mImage;
    private final String mArticleTitle;
    private final String mSkipAdButton;
    private final String mInterTarget;
    private final int mCloseAppearanceDelay;
    private final int mAutoCloseDelay;
    private final String mClickUrl;
    private final String mClickUrlCounter;
    private final String mImpressionUrl;

    public PreRollAdModel(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        mImage = object.getString("image");
        mClickUrl = object.getString("click_url");
        mArticleTitle = object.optString("article_title");
        mSkipAdButton = object.optString("skip_ad_button");
        mInterTarget = object.optString("inter_target");
        mCloseAppearanceDelay = object.optInt("close_appearance_delay");
        mAutoCloseDelay = object.optInt("auto_close_delay");
        mClickUrlCounter = object.optString("click_url_counter", null);
        mImpressionUrl = object.optString("impression_url", null);
    }

    public String getImage() {
        return mImage;
    }

    public String getArticleTitle() {
        return mArticleTitle;
    }

    public String getSkipAdButton() {
        return mSkipAdButton;
    }

    public String getInterTarget() {
        return mInterTarget;
    }

    public int getCloseAppearanceDelay() {
        return mCloseAppearanceDelay;
    }

    public int getAutoCloseDelay() {
        return mAutoCloseDelay;
    }

    public String getClickUrl() {
        return mClickUrl;
    }

    /**
     * Url to hit when the ad is clicked, or null.
     */
    public String getClickUrlCounter() {
        return mClickUrlCounter;
    }

    /**
     * Counts the impression, when the ad is shown.
     */
    public void onStartDrawing() {
        if (!TextUtils.isEmpty(mImpressionUrl)) {
            NetworkUtil.hit(mImpressionUrl);
        }
    }
}
