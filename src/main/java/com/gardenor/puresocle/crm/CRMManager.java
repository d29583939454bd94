package com.gardenor.puresocle.crm;

import android.content.Context;
import android.content.pm.PackageManager;

import com.gardenor.puresocle.R;
import com.gardenor.puresoclesdk.data.preferences.UserPreferences;

/**
 * Class who manage the CRM system
 */

public class CRMManager {

    private static final String CRM_SESSIONS = "crm_sessions";
    private static final String CRM_SHOW_TOASTER_NEWS = "crm_show_toaster_news";
    private static final String CRM_SHOW_POPUP_EXIT = "crm_show_popup_exit";
    private static final String CRM_SHOW_HAS_SHOW_HOME = "crm_show_has_show_home";
    private static final String CRM_SHOW_TOASTER_SESSION = "crm_show_toaster_session";
    private static final String CRM_INTER_CAPPING = "crm_inter_capping";
    private static final String CRM_SHOW_POPUP_RATING = "show_popup_rating";
    private static CRMManager instance;

    public static CRMManager get() {

        if (instance == null) {
            instance = new CRMManager();
        }
        return instance;
    }

    /**
     * The inter capping is seeded before the session toaster flag is cleared, so every init allows
     * the session toaster again.
     */
    public void init(Context context) {
        addCappingInterSession(context);
        setShowToasterSession(context, false);
    }

    /**
     * True only when the install time equals the last update time, meaning the app has not been
     * updated since it was installed. A missing package info yields false.
     */
    public static boolean isFirstInstall(Context context) {
        boolean isFirstInstall = false;
        try {
            if (context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime
                    == context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime) {
                isFirstInstall = true;
            }

        } catch (PackageManager.NameNotFoundException e) {
        }
        return isFirstInstall;
    }

    /**
     * Return true if application use crm
     *
     * @param context
     */
    public boolean applicationUseCrm(Context context) {
        return (context.getResources().getBoolean(R.bool.hasCrm));
    }

    /**
     * Return true if the app uses crm, has never been updated since its install and the session is the first
     *
     * @param context
     * @return boolean
     */
    public boolean addWelcomeHeader(Context context) {
        // A session count of 0 means updateNumberOfSessions has not yet run.
        return applicationUseCrm(context)
                && getNumberOfSessions(context) == 0 && isFirstInstall(context);
    }

    public int getNumberOfSessions(Context context) {
        return UserPreferences.getInt(context, CRM_SESSIONS, 0);
    }

    /**
     * Return true if session number is zero
     *
     * @param context
     * @return
     */
    public boolean isFirstSession(Context context) {
        return getNumberOfSessions(context) == 0;
    }

    /**
     * Increment the number of session
     *
     * @param context
     */
    public void updateNumberOfSessions(Context context) {
        UserPreferences.putInt(context, CRM_SESSIONS, getNumberOfSessions(context) + 1);
    }

    /**
     * Mark the CRM_SHOW_TOASTER_NEWS to true
     *
     * @param context
     */
    public void setShowArticle(Context context) {
        UserPreferences.putBoolean(context, CRM_SHOW_TOASTER_NEWS, true);
    }

    /**
     * Return if the toaster is show
     *
     * @param context
     * @return boolean
     */
    public boolean hasShowArticle(Context context) {
        return UserPreferences.getBoolean(context, CRM_SHOW_TOASTER_NEWS, false);
    }

    /**
     * Mark the CRM_SHOW_POPUP_EXIT to true
     *
     * @param context
     */
    public void setShowPopupExit(Context context) {
        UserPreferences.putBoolean(context, CRM_SHOW_POPUP_EXIT, true);
    }

    /**
     * Return is the popup exit is show
     *
     * @param context
     * @return boolean
     */
    public boolean hasShowPopupExit(Context context) {
        return UserPreferences.getBoolean(context, CRM_SHOW_POPUP_EXIT, false);
    }

    /**
     * Return true if the home toaster can be show
     *
     * @param context
     * @return boolean
     */
    public boolean showHomeToaster(Context context) {
        return applicationUseCrm(context)
                && isFirstInstall(context) && isFirstSession(context) && !hasShowArticle(context);

    }

    /**
     * Return true if the popup exit for open application can be show
     *
     * @param context
     * @return boolean
     */
    public boolean showExitPopupApplication(Context context) {
        // Both the exit popup and the home toaster article must still be unshown, so showing the
        // article also suppresses this popup.
        return applicationUseCrm(context)
                && isFirstInstall(context) && isFirstSession(context) && !hasShowPopupExit(context)
                && !hasShowArticle(context);
    }

    /**
     * Return true if the toaster session can be show
     *
     * @param context
     * @return
     */
    public boolean showToasterSession(Context context) {
        // On a fresh install the toaster can appear from the second session on. An updated install
        // needs at least 9 counted sessions. It never shows while the count is 0.
        return applicationUseCrm(context)
                && (isFirstInstall(context) || getNumberOfSessions(context) >= 9)
                && !isFirstSession(context)
                && !hasShowToasterSession(context);
    }

    /**
     * Mark to show the session toaster with the boolean setted
     */
    public void setShowToasterSession(Context context, boolean show) {
        if (context != null) {
            UserPreferences.putBoolean(context, CRM_SHOW_TOASTER_SESSION, show);
        }
    }

    /**
     * Add capping for inter session
     */
    public void addCappingInterSession(Context context) {
        // The capping is written only while the key is absent, so later inits never refill it once
        // it has been counted down.
        if (applicationUseCrm(context) && isFirstInstall(context)
                && !UserPreferences.contains(context, CRM_INTER_CAPPING)) {
            UserPreferences.putInt(context, CRM_INTER_CAPPING, 5);
        }
    }

    /**
     * Return false if is the first install and we show less than 5 Inter
     */
    public boolean canShowInter(Context context) {

        // With the starting capping of 5, this stays false on a fresh install until
        // updateCappingInter has run 5 times. Any value at or below zero allows the inter.
        return !applicationUseCrm(context) || !isFirstInstall(context) || UserPreferences.getInt(context, CRM_INTER_CAPPING, 0) <= 0;

    }

    /**
     * Update CRM inter capping
     */
    public void updateCappingInter(Context context) {
        // A missing key reads as 0, so this call stores -1. Values below zero still allow the
        // inter.
        UserPreferences.putInt(context, CRM_INTER_CAPPING,
                UserPreferences.getInt(context, CRM_INTER_CAPPING, 0) - 1);
    }

    /**
     * Return true if the toaster session was show
     *
     * @param context
     * @return boolean
     */
    public boolean hasShowToasterSession(Context context) {
        return UserPreferences.getBoolean(context, CRM_SHOW_TOASTER_SESSION, false);
    }


    /**
     * Mark the home has show
     *
     * @param context
     */
    public void setCrmShowHasShowHome(Context context) {
        UserPreferences.putBoolean(context, CRM_SHOW_HAS_SHOW_HOME, true);
    }

    public void setShowPopupRating(Context context, boolean bool) {
        UserPreferences.putBoolean(context, CRM_SHOW_POPUP_RATING, bool);
    }

    public boolean showPopupRating(Context context) {
        return UserPreferences.getBoolean(context, CRM_SHOW_POPUP_RATING, false);
    }

    public boolean hasShowHome(Context context) {
        return UserPreferences.getBoolean(context, CRM_SHOW_HAS_SHOW_HOME, false);
    }
}
