/*
 * Reads and writes app settings in one private SharedPreferences file named by DEFAULT_NAME. The
 * static helpers take a Context on each call and keep no state of their own. Generic getters and
 * setters work on any key, while typed helpers bind fixed keys to defaults: a badge count of 0,
 * notifications on and the faits divers flag off. Seen story ids are kept together as one
 * comma-separated string.
 */
package com.gardenor.puresoclesdk.data.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public class UserPreferences {

    // Badge
    private final static String PREF_BADGE_NUMBER = "badgeNumber";
    // Notifications
    private final static String PREF_NOTIF = "pref_notif_key";
    // News
    private final static String PREF_NEWS_FAITS_DIVERS = "pref_news_faits_divers";
    // Paywall
    public final static String PREF_PAYWALL_KEY = "pref_paywall_key";

    private final static String PREF_STORIES_KEY = "pref_stories_key";

    public final static String DEFAULT_NAME = "PureSocle";

    ////////////////////////////////////////////////
    // Low level preference getter and setter
    ////////////////////////////////////////////////

    public static String getString(Context context, String key){
        // Returns null when the key is absent, since this getter takes no default argument.
        return getPreferences(context).getString(key, null);
    }

    public static int getInt(Context context, String key, int defValue){
        return getPreferences(context).getInt(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue){
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static boolean contains(Context context, String key){
        return getPreferences(context).contains(key);
    }

    public static void putString(Context context, String key, String value){
        // commit writes synchronously and its success result is dropped. Every setter here uses
        // commit, while addStoryId uses the asynchronous apply.
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static void putInt(Context context, String key, int value){
        getPreferences(context).edit().putInt(key, value).commit();
    }

    public static void putBoolean(Context context, String key, boolean value){
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static void remove(Context context, String key){
        getPreferences(context).edit().remove(key).commit();
    }

    /**
     * Every helper goes through here, so renaming DEFAULT_NAME would leave values stored earlier
     * in the old file, unread.
     */
    public static SharedPreferences getPreferences(Context context){
        return context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE);
    }

    ////////////////////////////////////////////////
    // Business logic preference
    ////////////////////////////////////////////////

    public static void setPrefBadgeNumber(Context context, int number){
        getPreferences(context).edit().putInt(PREF_BADGE_NUMBER, number).commit();
    }

    public static int getPrefBadgeNumber(Context context){
        return getPreferences(context).getInt(PREF_BADGE_NUMBER, 0);
    }

    public static void setNotifActivated(Context context, boolean activated) {
        getPreferences(context).edit().putBoolean(PREF_NOTIF, activated).commit();
    }

    public static boolean getNotifActivated(Context context) {
        // Defaults to true, so notifications count as on until they are set to false.
        return getPreferences(context).getBoolean(PREF_NOTIF, true);
    }

    public static void setHideFaitsDivers(Context context, boolean hide) {
        getPreferences(context).edit().putBoolean(PREF_NEWS_FAITS_DIVERS, hide).commit();
    }

    public static boolean getHideFaitsDivers(Context context) {
        return getPreferences(context).getBoolean(PREF_NEWS_FAITS_DIVERS, false);
    }

    public static void addStoryId(Context context, long storyId) {
        // Skips ids already present, so each id is stored once. With 5,12 stored, adding 7 gives
        // 5,12,7 and adding 12 changes nothing.
        if (!containsStoryId(context, storyId)) {
            String list = getPreferences(context).getString(PREF_STORIES_KEY, null);
            // With no stored list yet, the list is just the id, with no leading comma.
            if (list == null) {
                list = String.valueOf(storyId);
            } else {
                list = list + "," + String.valueOf(storyId);
            }
            getPreferences(context).edit().putString(PREF_STORIES_KEY, list).apply();
        }
    }

    public static boolean containsStoryId(Context context, long storyId) {
        // Defaults to an empty string, which TextUtils.split turns into an empty array, so no id
        // is found.
        String listStr = getPreferences(context).getString(PREF_STORIES_KEY, "");
        List<String> list = Arrays.asList(TextUtils.split(listStr, ","));
        // Matches whole tokens only. With 5,12 stored, id 1 is not found even though 1 appears
        // inside 12.
        return list.contains(String.valueOf(storyId));
    }

}
