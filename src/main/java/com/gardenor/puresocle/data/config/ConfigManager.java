/*
 * Holds the app's remote configuration as a process-wide singleton, keeps it as Gson JSON in user
 * preferences, and answers display questions from it: which theme, background resource and date
 * drawable a tag or news item uses. init must run first, since getInstance only returns the
 * instance init created. Construction loads the last saved config and then, only when off the main
 * thread, fetches the advertising id and its limit-ad-tracking flag. updateConfig changes memory
 * only; save writes the current config back.
 */
package com.gardenor.puresocle.data.config;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardenor.puresocle.R;
import com.gardenor.puresoclesdk.data.preferences.UserPreferences;
import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.gardenor.puresoclesdk.model.object.Tag;
import com.gardenor.puresoclesdk.model.object.config.Config;
import com.gardenor.puresoclesdk.model.object.config.TagTheme;
import com.gardenor.util.collection.IterUtil;
import com.gardenor.util.colors.ColorUtil;
import com.gardenor.util.string.StringUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ConfigManager {

    private static final String CONFIG_KEY = "config";
    private static final String CONFIG_PREFERENCE = "config_preferences";
    private static final String TAG = "ConfigManager";

    private Config mConfig;
    /**
     * Tinted date drawables keyed by color string; only detail requests add entries.
     */
    private Map<String, Drawable> mBackgroundDates = new HashMap<>();
    private Context mContext;

    private static ConfigManager instance;

    // The uuid of the advertising id
    private String mUUID;
    /**
     * Stays null until computeUUID gets past the main-thread check and assigns it, so
     * getIsLimitAdTrackingEnabled can return null.
     */
    private Boolean mIsLimitAdTrackingEnabled;


    public static ConfigManager getInstance() {
        return instance;
    }

    private ConfigManager(Context context) {
        this.mContext = context;
        loadLastConfig();
        computeUUID();
    }

    public static void init(Context context) {
        // Later calls keep the first instance and its Context and ignore the one passed in.
        if (instance == null) {
            instance = new ConfigManager(context);
        }
    }

    public Config getConfig() {
        return mConfig;
    }

    public void updateConfig(Config config) {
        mConfig = config;
    }


    public TagTheme getThemeForTagId(long tagId) {
        TagTheme tagTheme = getTagTheme(tagId);
        if (tagTheme != null) {
            // Attaches the array-based background to the theme from the config before returning
            // it; a null theme gets nothing.
            tagTheme.setBackgroundResources(getBackgroundForTagId(tagId));
        }
        return tagTheme;
    }

    private TagTheme getTagTheme(long tagId) {
        if (configHasTags()) {
            for (Tag tag : mConfig.conf.tags) {
                if (tag.getId() == tagId) {
                    return tag.getTheme();
                }
            }
        }
        //return is null!
        return null;
    }

    public int getBackgroundForTagId(long tagId) {

        //return of the array with all background
        TypedArray typedArray = mContext.getResources().obtainTypedArray(R.array.background);
        // This default is used when the array is empty or the tag id is not in the list; for a
        // listed id, getResourceId gives -1 if that slot holds no resource.
        int resId = R.drawable.bg_list_horizontal;
        if (typedArray.length() > 0) {
            try {
                // Each listed tag id picks a fixed slot in R.array.background; for example, tag
                // 914 reads index 4, and any exception leaves the default in place.
                if (tagId == 910L) {
                    resId = typedArray.getResourceId(0, -1);
                } else if (tagId == 916L) {
                    resId = typedArray.getResourceId(1, -1);
                } else if (tagId == 911L) {
                    resId = typedArray.getResourceId(2, -1);
                } else if (tagId == 912L) {
                    resId = typedArray.getResourceId(3, -1);
                } else if (tagId == 914L) {
                    resId = typedArray.getResourceId(4, -1);
                } else if (tagId == 915L) {
                    resId = typedArray.getResourceId(5, -1);
                } else if (tagId == 40L) {
                    resId = typedArray.getResourceId(6, -1);
                } else if (tagId == 1011L) {
                    resId = typedArray.getResourceId(7, -1);
                }
            } catch (Exception e) {
            }
        }
        // A TypedArray must be recycled after use; the id is read before this, so it stays valid.
        typedArray.recycle();
        return resId;
    }

    public Drawable getDateDrawableForColor(String color) {

        return getDateDrawableForColor(color, false);
    }

    public Drawable getDateDrawableForColor(String color, boolean isDetail) {
        if (configHasTags()) {
            Drawable drawable = mBackgroundDates.get(color);
            // Calls without isDetail still read the cache, so a color first requested with
            // isDetail true is later reused by every call.
            if (drawable == null) {
                // mutate gives this drawable its own state, so the color filter does not tint
                // other drawables loaded from the same resource.
                drawable = ContextCompat.getDrawable(mContext, R.drawable.background_cell_date).mutate();
                int colorInt = ColorUtil.parseColor(color);
                drawable.setColorFilter(colorInt, PorterDuff.Mode.SRC_IN);
                if (isDetail) {
                    mBackgroundDates.put(color, drawable);
                }
            }
            return drawable;
        } else {
            // Without configured tags the drawable is returned untinted and is never cached.
            return ContextCompat.getDrawable(mContext, R.drawable.background_cell_date);
        }
    }

    /**
     * Retrieve the tag theme from a NewsBase
     *
     * @param news a NewsBase
     * @return the theme for the NewsBase or null if not found
     */
    public TagTheme getTagTheme(NewsBase news) {
        return getThemeForTagId(getRelevantTagId(news));
    }

    /**
     * Retrieve the tag theme from a NewsBase; if it can't be found and the config has tags,
     * the theme of the tag 40 is returned instead
     *
     * @param news a NewsBase
     * @return the theme for the NewsBase or the theme of the tag 40 if not found and the config has tags
     */
    public TagTheme getArticleTagTheme(NewsBase news) {
        TagTheme tagTheme = getThemeForTagId(getRelevantTagId(news));
        if (tagTheme == null && configHasTags()) {
            // Tag id 40 supplies the fallback theme when the news item's own tag has none.
            tagTheme = getThemeForTagId(40L);
        }
        return tagTheme;
    }

    public boolean configHasTags() {
        // Guards against there being no saved config yet, or a config without conf, before the
        // tags are read.
        if (mConfig != null && mConfig.conf != null) {
            return !IterUtil.isEmpty(mConfig.conf.tags);
        }
        return false;
    }

    public long getRelevantTagId(NewsBase news) {
        // Returns the id of the first tag flagged isToIndex, or -1 when no tag is flagged or news
        // is null.
        long relevantTagId = -1;
        if (news != null) {
            if (!IterUtil.isEmpty(news.getTags())) {
                for (Tag tag : news.getTags()) {
                    if (tag.isToIndex()) {
                        relevantTagId = tag.getId();
                        break;
                    }
                }
            }
        }

        return relevantTagId;
    }

    public Tag getRelevantTag(NewsBase news) {
        Tag relevantTag = null;
        if (news != null) {
            if (!IterUtil.isEmpty(news.getTags())) {
                for (Tag tag : news.getTags()) {
                    if (tag.isToIndex()) {
                        relevantTag = tag;
                        break;
                    }
                }
                // Unlike getRelevantTagId, this falls back to the first tag when none is flagged
                // isToIndex; the result is null only when news is null or IterUtil reports its
                // tags empty.
                if (relevantTag == null) {
                    relevantTag = news.getTags().get(0);
                }
            }
        }
        return relevantTag;
    }

    public String getRelevantTagName(NewsBase news) {
        String relevantTagName = "";
        if (news != null) {
            if (!IterUtil.isEmpty(news.getTags())) {
                for (Tag tag : news.getTags()) {
                    if (tag.isToIndex()) {
                        String tagName = tag.getName();
                        if (!TextUtils.isEmpty(tagName)) {
                            // The indexed tag's name is lower-cased before capitalizing, but the
                            // first-tag fallback below is capitalized as stored.
                            return StringUtil.capitalize(tagName.toLowerCase());
                        }
                        // An indexed tag with an empty name gives an empty string; the first tag
                        // is not tried in that case.
                        return relevantTagName;
                    }
                }
                relevantTagName = StringUtil.capitalize(news.getTags().get(0).getName());
            }
        }
        return relevantTagName;
    }

    public void save() {
        String configSerialized = new Gson().toJson(mConfig);
        UserPreferences.putString(mContext, CONFIG_KEY, configSerialized);
    }

    public void loadLastConfig() {
        String configSerialized = UserPreferences.getString(mContext, CONFIG_KEY);
        Type type = new TypeToken<Config>() {
        }.getType();
        // If no usable JSON is stored, mConfig can end up null; configHasTags handles that case.
        mConfig = new Gson().fromJson(configSerialized, type);
    }

    private void computeUUID() {
        //the advertising id can't be retrieved from the main thread
        if (Looper.getMainLooper() == Looper.myLooper()) {
            return;
        }

        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
            mUUID = null;
            mIsLimitAdTrackingEnabled = adInfo != null && adInfo.isLimitAdTrackingEnabled();
            // When tracking is limited, the id is not read and mUUID becomes the empty string.
            if (!mIsLimitAdTrackingEnabled) {
                mUUID = adInfo.getId();
            }
            if (mUUID == null) {
                mUUID = "";
            }
        } catch (NullPointerException | IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            // Any of the listed failures falls back to an empty id; the tracking flag keeps
            // whatever value it had when the exception was thrown.
            mUUID = "";
        }
    }

    /**
     * @return the uuid
     */
    public String getUUID() {
        if (mUUID == null) {
            return "";
        }
        return mUUID;
    }


    /**
     * @return true if the uuid should not be sent
     */
    public Boolean getIsLimitAdTrackingEnabled() {
        return mIsLimitAdTrackingEnabled;
    }

}
