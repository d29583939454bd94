// Stand-in for the Didomi consent SDK (not served by any registry here): a plain consent notice and preferences dialog; choices are kept in SharedPreferences.
package io.didomi.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import io.didomi.sdk.events.ConsentChangedEvent;
import io.didomi.sdk.events.HideNoticeEvent;
import io.didomi.sdk.events.HidePreferencesEvent;
import io.didomi.sdk.events.NoticeClickAgreeEvent;
import io.didomi.sdk.events.NoticeClickDisagreeEvent;
import io.didomi.sdk.events.NoticeClickMoreInfoEvent;
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent;
import io.didomi.sdk.events.ReadyEvent;
import io.didomi.sdk.events.ShowNoticeEvent;
import io.didomi.sdk.events.ShowPreferencesEvent;
import io.didomi.sdk.exceptions.DidomiNotReadyException;
import io.didomi.sdk.functionalinterfaces.DidomiCallable;
import io.didomi.sdk.functionalinterfaces.DidomiEventListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class Didomi {
    /** The notice of this app: the ten IAB TCF purposes (ids "1" to "10"), and its vendors, each using every purpose. */
    private static final String[] PURPOSE_NAMES = {"Store and/or access information on a device",
            "Select basic ads", "Create a personalised ads profile", "Select personalised ads",
            "Create a personalised content profile", "Select personalised content", "Measure ad performance",
            "Measure content performance", "Apply market research to generate audience insights",
            "Develop and improve products"};
    private static final List<String> VENDORS = Arrays.asList("google", "c:batch-4ncPr3DD");
    private static final Didomi INSTANCE = new Didomi();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<DidomiEventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<DidomiCallable> readyCallbacks = new ArrayList<>();
    private final Set<String> enabledPurposes = new HashSet<>(), disabledPurposes = new HashSet<>();
    private final Set<String> enabledVendors = new HashSet<>(), disabledVendors = new HashSet<>();
    private Application application;
    private SharedPreferences prefs, iabPrefs;
    private volatile boolean ready;

    private Didomi() {}

    public static Didomi getInstance() {
        return INSTANCE;
    }

    public void initialize(Application application, DidomiInitializeParameters parameters) {
        initialize(application, parameters.getApiKey(), null, null, null, false);
    }

    /** Loads the application's stored choices (once per application); the SDK is ready on the main thread right after. */
    public synchronized void initialize(Application application, String apiKey, String localConfigurationPath,
            String remoteConfigurationUrl, String providerId, boolean disableDidomiRemoteConfig) {
        // apiKey, localConfigurationPath, remoteConfigurationUrl, providerId and
        // disableDidomiRemoteConfig are never read in this stub, which fetches nothing and always
        // uses the purposes and vendors fixed in this class; the real SDK loads its notice,
        // purposes and vendors from the configuration these arguments point to.
        if (application == this.application) return;
        this.application = application;
        ready = false;
        prefs = application.getSharedPreferences("didomi", Context.MODE_PRIVATE);
        iabPrefs = PreferenceManager.getDefaultSharedPreferences(application);
        replace(enabledPurposes, new HashSet<>());
        replace(disabledPurposes, new HashSet<>());
        replace(enabledVendors, new HashSet<>());
        replace(disabledVendors, new HashSet<>());
        enabledPurposes.addAll(prefs.getStringSet("enabled_purposes", new HashSet<>()));
        disabledPurposes.addAll(prefs.getStringSet("disabled_purposes", new HashSet<>()));
        enabledVendors.addAll(prefs.getStringSet("enabled_vendors", new HashSet<>()));
        disabledVendors.addAll(prefs.getStringSet("disabled_vendors", new HashSet<>()));
        main.post(() -> {
            List<DidomiCallable> callbacks;
            synchronized (readyCallbacks) {
                ready = true;
                callbacks = new ArrayList<>(readyCallbacks);
                readyCallbacks.clear();
            }
            for (DidomiCallable callback : callbacks) callback.call();
            emit(l -> l.ready(new ReadyEvent()));
        });
    }

    /** Runs now if the SDK is ready, else once it is. */
    public void onReady(DidomiCallable callback) {
        synchronized (readyCallbacks) {
            if (!ready) {
                readyCallbacks.add(callback);
                return;
            }
        }
        callback.call();
    }

    public void addEventListener(DidomiEventListener listener) {
        listeners.add(listener);
    }

    public void removeEventListener(DidomiEventListener listener) {
        listeners.remove(listener);
    }

    /** True while some purpose or vendor has no choice yet. */
    public boolean shouldConsentBeCollected() throws DidomiNotReadyException {
        checkReady();
        return choiceMissing();
    }

    public Set<String> getEnabledPurposes() throws DidomiNotReadyException {
        checkReady();
        return new HashSet<>(enabledPurposes);
    }

    public Set<String> getEnabledVendors() throws DidomiNotReadyException {
        checkReady();
        return new HashSet<>(enabledVendors);
    }

    /** Null while the user has made no choice for this vendor (or the notice has no such vendor). */
    public Boolean getUserConsentStatusForVendor(String vendorId) throws DidomiNotReadyException {
        checkReady();
        if (enabledVendors.contains(vendorId)) return true;
        return disabledVendors.contains(vendorId) ? false : null;
    }

    public Boolean getUserConsentStatusForVendorAndRequiredPurposes(String vendorId) throws DidomiNotReadyException {
        Boolean vendor = getUserConsentStatusForVendor(vendorId);
        return vendor == null ? null : vendor && enabledPurposes.size() == PURPOSE_NAMES.length;
    }

    public UserStatus getUserStatus() throws DidomiNotReadyException {
        checkReady();
        UserStatus.Ids vendors = new UserStatus.Ids(new HashSet<>(enabledVendors), new HashSet<>(disabledVendors));
        return new UserStatus(new UserStatus.Purposes(new UserStatus.Ids(new HashSet<>(enabledPurposes),
                new HashSet<>(disabledPurposes))), new UserStatus.Vendors(vendors, vendors));
    }

    /** Shows the notice once the SDK is ready, if a choice is still missing. */
    public void setupUI(FragmentActivity activity) {
        onReady(() -> {
            if (choiceMissing() && !activity.isFinishing()) showNotice(activity);
        });
    }

    public void forceShowNotice(FragmentActivity activity) throws DidomiNotReadyException {
        checkReady();
        showNotice(activity);
    }

    /** One checkable list of the purposes and then the vendors. */
    public void showPreferences(FragmentActivity activity) throws DidomiNotReadyException {
        checkReady();
        String[] items = new String[PURPOSE_NAMES.length + VENDORS.size()];
        boolean[] checked = new boolean[items.length];
        for (int i = 0; i < items.length; i++) {
            boolean purpose = i < PURPOSE_NAMES.length;
            items[i] = purpose ? PURPOSE_NAMES[i] : "Vendor " + VENDORS.get(i - PURPOSE_NAMES.length);
            checked[i] = purpose ? enabledPurposes.contains(String.valueOf(i + 1))
                    : enabledVendors.contains(VENDORS.get(i - PURPOSE_NAMES.length));
        }
        new AlertDialog.Builder(activity)
                .setTitle("Privacy preferences")
                .setMultiChoiceItems(items, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton("Save", (dialog, which) -> {
                    emit(l -> l.preferencesClickSaveChoices(new PreferencesClickSaveChoicesEvent()));
                    Set<String> purposes = new HashSet<>(), vendors = new HashSet<>();
                    for (int i = 0; i < items.length; i++) {
                        if (!checked[i]) continue;
                        if (i < PURPOSE_NAMES.length) purposes.add(String.valueOf(i + 1));
                        else vendors.add(VENDORS.get(i - PURPOSE_NAMES.length));
                    }
                    save(purposes, vendors);
                })
                .setNegativeButton("Cancel", null)
                .setOnDismissListener(dialog -> emit(l -> l.hidePreferences(new HidePreferencesEvent())))
                .show();
        emit(l -> l.showPreferences(new ShowPreferencesEvent()));
    }

    private void showNotice(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Your privacy")
                .setMessage("We and our partners store and read information on your device to show and measure "
                        + "content and ads. You can agree, disagree, or choose purpose by purpose.")
                .setCancelable(false)
                .setPositiveButton("Agree", (dialog, which) -> {
                    emit(l -> l.noticeClickAgree(new NoticeClickAgreeEvent()));
                    save(allPurposes(), new HashSet<>(VENDORS));
                    emit(l -> l.hideNotice(new HideNoticeEvent()));
                })
                .setNegativeButton("Disagree", (dialog, which) -> {
                    emit(l -> l.noticeClickDisagree(new NoticeClickDisagreeEvent()));
                    save(new HashSet<>(), new HashSet<>());
                    emit(l -> l.hideNotice(new HideNoticeEvent()));
                })
                .setNeutralButton("Learn more", (dialog, which) -> {
                    emit(l -> l.noticeClickMoreInfo(new NoticeClickMoreInfoEvent()));
                    emit(l -> l.hideNotice(new HideNoticeEvent()));
                    if (activity instanceof FragmentActivity && !activity.isFinishing()) {
                        try {
                            showPreferences((FragmentActivity) activity);
                        } catch (DidomiNotReadyException ignored) {
                            // the notice is only shown once ready
                        }
                    }
                })
                .show();
        emit(l -> l.showNotice(new ShowNoticeEvent()));
    }

    /** Every purpose and vendor not enabled is disabled; the IAB purpose bits go to the default preferences. */
    private void save(Set<String> purposes, Set<String> vendors) {
        Set<String> noPurposes = allPurposes(), noVendors = new HashSet<>(VENDORS);
        noPurposes.removeAll(purposes);
        noVendors.removeAll(vendors);
        boolean changed = !purposes.equals(enabledPurposes) || !vendors.equals(enabledVendors)
                || !noPurposes.equals(disabledPurposes) || !noVendors.equals(disabledVendors);
        replace(enabledPurposes, purposes);
        replace(disabledPurposes, noPurposes);
        replace(enabledVendors, vendors);
        replace(disabledVendors, noVendors);
        prefs.edit().putStringSet("enabled_purposes", purposes).putStringSet("disabled_purposes", noPurposes)
                .putStringSet("enabled_vendors", vendors).putStringSet("disabled_vendors", noVendors).apply();
        StringBuilder bits = new StringBuilder();
        for (int i = 1; i <= PURPOSE_NAMES.length; i++) bits.append(purposes.contains(String.valueOf(i)) ? '1' : '0');
        // Only IABTCF_PurposeConsents is written here, one character per purpose from "1" to "10";
        // for example, agreeing to purposes 1 and 3 only gives "1010000000". The real SDK is an
        // IAB TCF v2 consent platform and also stores IABTCF_TCString and the other IABTCF keys in
        // these preferences.
        iabPrefs.edit().putString("IABTCF_PurposeConsents", bits.toString()).apply();
        if (changed) emit(l -> l.consentChanged(new ConsentChangedEvent()));
    }

    private static void replace(Set<String> target, Set<String> values) {
        target.clear();
        target.addAll(values);
    }

    private static Set<String> allPurposes() {
        Set<String> ids = new HashSet<>();
        for (int i = 1; i <= PURPOSE_NAMES.length; i++) ids.add(String.valueOf(i));
        return ids;
    }

    private boolean choiceMissing() {
        return enabledPurposes.size() + disabledPurposes.size() < PURPOSE_NAMES.length
                || enabledVendors.size() + disabledVendors.size() < VENDORS.size();
    }

    private void checkReady() throws DidomiNotReadyException {
        if (!ready) throw new DidomiNotReadyException();
    }

    private void emit(Consumer<DidomiEventListener> event) {
        for (DidomiEventListener listener : listeners) event.accept(listener);
    }
}
