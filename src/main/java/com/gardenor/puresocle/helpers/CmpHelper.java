/*
 * Connects the Didomi consent platform to the app and to its ad and messaging SDKs. The instance
 * side gives the CMPHelper base its API key, its analytics action and the single Batch module. The
 * static side registers sDidomiListener before initializing Didomi and shows the consent UI. On
 * every consent change it logs an analytics event and calls updateSdkConsents, which pushes the
 * stored IAB TCF strings to Prebid, Ogury and Inneractive and opts Batch in or out.
 */
package com.gardenor.puresocle.helpers;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.batch.android.Batch;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.ogury.cm.OguryChoiceManagerExternal;
import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.core.cmp.helper.CMPHelper;
import com.gardenor.core.cmp.module.BatchModule;
import com.gardenor.core.cmp.module.CMPModule;
import com.gardenor.core.helper.annotation.Helper;
import com.gardenor.puresocle.PureSocleApplication;
import com.gardenor.puresocle.R;
import com.gardenor.puresoclesdk.data.preferences.UserPreferences;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.events.ConsentChangedEvent;
import io.didomi.sdk.events.EventListener;
import io.didomi.sdk.exceptions.DidomiNotReadyException;

import org.prebid.mobile.TargetingParams;

import java.util.Collections;
import java.util.List;

@Helper
public class CmpHelper extends CMPHelper {

    private final Context context;

    public CmpHelper(Context context) {
        this.context = context;
    }

    @Override
    public String getDidomiApiKey() {
        return context.getString(R.string.didomi_api_key);
    }

    @Override
    public String getGoogleAnalyticsTagAction() {
        return "Legal_Consent";
    }

    @Override
    public List<CMPModule> getModules() {
        return Collections.singletonList(BatchModule.INSTANCE);
    }

    /**
     * Shared static listener. If Didomi is not ready, its analytics step is skipped, but
     * updateSdkConsents still runs afterwards.
     */
    public static EventListener sDidomiListener = new EventListener() {
        @Override
        public void consentChanged(ConsentChangedEvent event) {
            super.consentChanged(event);
            try {
                if (didNotAcceptAnything()) {
                    TagManager.ga().event(Category.LEGAL, "Legal_Consent")
                            .label("Full_Consent")
                            .tag();
                    // When no purpose is enabled, the paywall preference is stored as false.
                    UserPreferences.putBoolean(PureSocleApplication.getContext(), "pref_paywall_key", false);
                } else if (Didomi.getInstance().getEnabledPurposes().isEmpty() && Didomi.getInstance().getEnabledVendors().isEmpty()) {
                    TagManager.ga()
                            .event(Category.LEGAL, "Legal_Consent")
                            .label("Full_Dissent")
                            .tag();
                }
            } catch (DidomiNotReadyException e) {
                e.printStackTrace();
            }
            CmpHelper.updateSdkConsents();
        }
    };

    public static void initDidomi(Application application) throws Exception {
        // The listener is added before initialize runs.
        Didomi.getInstance().addEventListener(sDidomiListener);
        Didomi.getInstance().initialize(application, application.getString(R.string.didomi_api_key), null, null, null, false);
    }

    public static void displayCMPIfNeeded(AppCompatActivity currentActivity) {
        // setupUI leaves it to Didomi to decide whether the consent notice is shown for this
        // activity.
        Didomi.getInstance().setupUI(currentActivity);
    }

    public static void displayCMPFromSettings(AppCompatActivity currentActivity) {
        // A null or finishing activity shows nothing, and an SDK that is not ready is silently
        // ignored.
        if (currentActivity != null && !currentActivity.isFinishing()) {
            try {
                Didomi.getInstance().showPreferences(currentActivity);
            } catch (DidomiNotReadyException ignored) {
            }
        }
    }

    public static boolean didNotAcceptAnything() {
        try {
            // When Didomi is not ready, the result is false.
            return Didomi.getInstance().getEnabledPurposes().isEmpty();
        } catch (DidomiNotReadyException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void updateSdkConsents() {
        final String iabConsent = getIabTCFConsent();
        // Batch
        try {
            // Batch is opted out only when a status exists for its vendor and the
            // vendor-plus-required-purposes status is exactly FALSE. A null or TRUE status opts in
            // and restarts Batch on the current activity.
            if (Didomi.getInstance().getUserConsentStatusForVendor("c:batch-4ncPr3DD") != null && Boolean.FALSE.equals(Didomi.getInstance().getUserConsentStatusForVendorAndRequiredPurposes("c:batch-4ncPr3DD"))) {
                Batch.optOut(PureSocleApplication.getContext());
            } else {
                Batch.optIn(PureSocleApplication.getContext());
                Batch.onStart(((PureSocleApplication) PureSocleApplication.getApplication()).getCurrentActivity());
            }
        } catch (DidomiNotReadyException e) {
            e.printStackTrace();
        }
        // Prebid SDK
        TargetingParams.setSubjectToGDPR(true);
        // The same TC string goes to Prebid, Ogury and Inneractive, and an empty string is sent
        // when none is stored.
        TargetingParams.setGDPRConsentString(iabConsent);
        TargetingParams.setPurposeConsents(getIabTCFPurposeConsents());
        // Ogury SDK
        OguryChoiceManagerExternal.TcfV2.setConsent(iabConsent);
        // Inneractive
        InneractiveAdManager.setGdprConsentString(iabConsent);
    }

    public static String getIabTCFConsent() {
        // Reads a key the IAB TCF standard stores in default shared preferences. Both getters
        // return an empty string when their key is absent.
        return PreferenceManager.getDefaultSharedPreferences(PureSocleApplication.getContext()).getString("IABTCF_TCString", "");
    }

    public static String getIabTCFPurposeConsents() {
        return PreferenceManager.getDefaultSharedPreferences(PureSocleApplication.getContext()).getString("IABTCF_PurposeConsents", "");
    }
}
