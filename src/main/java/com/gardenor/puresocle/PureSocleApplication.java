/*
 * Sets up the whole app process once. onCreate stores the instance statically, then sets up push
 * and in-app messaging, crash reporting, consent, analytics, attribution, deep linking and the ad
 * SDKs, and restores cached read articles. A state listener runs per-session work when the app
 * comes back to the foreground and saves state when it leaves. Notification deeplinks are routed
 * to SplashActivity with an "open_from_notif" open type, and a local OPEN_APP broadcast tags an
 * Open analytics event. An activity lifecycle callback tracks the latest started activity for
 * getCurrentActivity and forwards resume and pause to Adjust.
 */
package com.gardenor.puresocle;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.TaskStackBuilder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.batch.android.Batch;
import com.batch.android.BatchActivityLifecycleHelper;
import com.batch.android.BatchDeeplinkInterceptor;
import com.batch.android.BatchInAppMessage;
import com.batch.android.Config;
import com.bumptech.glide.request.target.ViewTarget;
import com.comscore.Analytics;
import com.comscore.PublisherConfiguration;
import com.comscore.UsagePropertiesAutoUpdateMode;
import com.criteo.publisher.model.AdUnit;
import com.criteo.publisher.model.BannerAdUnit;
import com.criteo.publisher.model.InterstitialAdUnit;
import com.criteo.publisher.model.NativeAdUnit;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.core.ads.criteo.adapters.EasyCriteoAdapter;
import com.gardenor.core.ads.google.dfp.models.EasyDfpArgs;
import com.gardenor.core.state.EasyApplicationStateListener;
import com.gardenor.core.state.EasyApplicationStateManager;
import com.gardenor.core.crash.EasyCrash;
import com.gardenor.core.deeplink.manager.DeepLinkingManager;
import com.gardenor.performance.EasyStartTimingMeasureManager;
import com.gardenor.puresocle.activities.splash.SplashActivity;
import com.gardenor.puresocle.ads.AdManager;
import com.gardenor.puresocle.crm.CRMManager;
import com.gardenor.puresocle.data.article.CacheArticlesRead;
import com.gardenor.puresocle.data.config.ConfigManager;
import com.gardenor.puresocle.data.deeplink.DeepLinkResolver;
import com.gardenor.puresocle.data.edito.EditoManager;
import com.gardenor.puresocle.firebase.RemoteConfigManager;
import com.gardenor.puresocle.helpers.CmpHelper;
import com.gardenor.puresocle.helpers.OpenHelper;
import com.gardenor.puresocle.helpers.ReachabilityHelper;
import com.gardenor.puresocle.models.tagging.GA.CustomDim;
import com.gardenor.puresocle.models.tagging.GA.Perflogs.TimingsTagger;
import com.gardenor.puresocle.notification.NotificationPermissionUtil;
import com.gardenor.puresocle.performance.PerformanceTrace;
import com.gardenor.puresocle.ui.viewmodel.hearing.ChannelVM;
import com.gardenor.puresocle.utils.EmojiCompatUtil;
import com.gardenor.puresocle.utils.InAppReviewManager;
import com.gardenor.puresoclesdk.api.classic.Api;
import com.gardenor.puresoclesdk.api.oembed.OEmbedApi;
import com.gardenor.puresoclesdk.data.preferences.UserPreferences;

import io.didomi.sdk.Didomi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class PureSocleApplication extends MultiDexApplication {

    /**
     * Assigned at the start of onCreate; until then getApplication returns null and getContext
     * would throw a NullPointerException.
     */
    private static Application application;

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return getApplication().getApplicationContext();
    }

    /**
     * Handed to EasyApplicationStateManager in onCreate; its two callbacks split session work
     * between returning to the foreground and leaving it.
     */
    final EasyApplicationStateListener mOnChangeStateActivity = new EasyApplicationStateListener() {
        @Override
        public void onBecameForeground(Activity activity, long previousBackgroundTime) {
            // Splash launches are excluded, so OpenHelper.triggerOpening with
            // "open_from_background" only runs when some other activity comes to the front.
            if (!(activity instanceof SplashActivity)) {
                OpenHelper.triggerOpening(activity, "open_from_background");
            }

            // Per-session flags are reset on every return to the foreground: the CRM toaster flag
            // is cleared and ChannelVM.animatedSession is set back to true.
            CRMManager.get().setShowToasterSession(getApplicationContext(), false);
            ChannelVM.animatedSession = true;
        }

        @Override
        public void onBecameBackground() {
            // Cached read articles, editorial data and config are written out each time the app
            // leaves the foreground, because Android may kill a background process without any
            // further callback.
            CacheArticlesRead.getInstance().saveAll(getApplicationContext());
            EditoManager.getInstance().save();
            ConfigManager.getInstance().save();

            // The session counter only advances once CRMManager reports the home as shown, so
            // leaving the app before that does not count as a session.
            if (CRMManager.get().hasShowHome(getApplicationContext())){
                CRMManager.get().updateNumberOfSessions(getApplicationContext());
            }

            // These two CRM updates run on every background transition, whatever the home state.
            CRMManager.get().setShowPopupRating(getApplicationContext(), false);
            CRMManager.get().updateCappingInter(getApplicationContext());
        }
    };

    /**
     * Written only by lifecycleCallbacks. It is null until the first activity starts.
     */
    private Activity mCurrentActivity;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate runs, so classes stored there are
        // loadable when the SDKs are set up.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before any initialiser below so that code reached from them can already use
        // getApplication and getContext.
        application = this;

        // The callback gets the measured full start time and stops the APP_START trace, attaching
        // that value as the Full_Start_Time metric.
        EasyStartTimingMeasureManager.INSTANCE.configureCustomStartTimeMeasure(this, new Function1<Long, Unit>() {
            @Override
            public Unit invoke(Long aLong) {
                PerformanceTrace.APP_START.stopTrace(trace -> {
                    trace.putMetric("Full_Start_Time", aLong);
                    return Unit.INSTANCE;
                });
                return Unit.INSTANCE;
            }
        });

        TimingsTagger.get().start("app-started");

        // Set before MobileAds.initialize in initGoogleMobileAds, so the configuration applies to
        // ad requests from the start.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList("0F714313EA42A27466FC75A04EF577FA")).build());

        // init batch sdk
        Batch.setConfig(new Config(getString(R.string.batch_api_key)));
        // The lifecycle helper is registered right after the config is set, so Batch sees
        // activities from the first one created.
        registerActivityLifecycleCallbacks(new BatchActivityLifecycleHelper());
        Batch.Push.setSmallIconResourceId(R.drawable.icon_notif);
        // Batch asks this interceptor either for a back stack or for a single intent. Both paths
        // divert notification-permission links and send any other link to SplashActivity as
        // ACTION_VIEW data with the "open_from_notif" open type.
        Batch.Actions.setDeeplinkInterceptor(new BatchDeeplinkInterceptor() {

            @Override
            public TaskStackBuilder getTaskStackBuilder(Context pContext, String pDeeplink) {
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(pContext);

                // HomeActivity is looked up by name under the package name. If the class is not
                // found, the stack gets no parent, but the splash intent is still added below.
                try {
                    // Add the parent activities
                    stackBuilder.addParentStack(Class.forName(getPackageName() + ".activities.home.HomeActivity"));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

                // Add the deeplink intent to the stack
                final Uri uri = Uri.parse(pDeeplink);

                /**
                 * if it is a notification permission deeplink, then send it with the intent
                 * made for notification permission manager
                 */
                if (NotificationPermissionUtil.isNotifPermissionDeeplink(pContext, uri)) {
                    // A new builder is returned instead of stackBuilder, so the HomeActivity
                    // parent added above is dropped for permission links.
                    return TaskStackBuilder.create(pContext).addNextIntent(NotificationPermissionUtil.getNotifPermissionIntent(pContext));
                }


                // The deeplink URI travels as the intent data, so SplashActivity can resolve it.
                // The extra lets the opening be tagged as coming from a notification.
                final Intent receiverIntent = new Intent(PureSocleApplication.this, SplashActivity.class);
                receiverIntent.setData(uri);
                receiverIntent.setAction(Intent.ACTION_VIEW);
                receiverIntent.putExtra("extra_open_type", "open_from_notif");

                stackBuilder.addNextIntent(receiverIntent);
                return stackBuilder;
            }

            @Override
            public Intent getIntent(Context pContext, String pDeeplink) {
                final Uri uri = Uri.parse(pDeeplink);

                /**
                 * if it is a notification permission deeplink, then send it with the intent
                 * made for notification permission manager
                 */
                if (NotificationPermissionUtil.isNotifPermissionDeeplink(pContext, uri)) {
                    return NotificationPermissionUtil.getNotifPermissionIntent(pContext);
                }

                final Intent receiverIntent = new Intent(PureSocleApplication.this, SplashActivity.class);
                receiverIntent.setData(uri);
                receiverIntent.setAction(Intent.ACTION_VIEW);
                // Only this single-intent path adds FLAG_ACTIVITY_NEW_TASK, which Android requires
                // when an activity is started from a non-activity context.
                receiverIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                receiverIntent.putExtra("extra_open_type", "open_from_notif");

                return receiverIntent;
            }
        });

        // Only the ready callback does any work; the shown and closed callbacks are empty.
        Batch.Messaging.setLifecycleListener(new Batch.Messaging.LifecycleListener2() {

            @Override
            public void onBatchMessageShown(@NonNull String messageIdentifier) {
            }

            @Override
            public void onBatchMessageClosed(@NonNull String messageIdentifier) {

            }

            @Override
            public boolean onBatchInAppMessageReady(@NonNull BatchInAppMessage message) {
                // A message whose custom payload has a "rating" key marks an in-app review as
                // needed, and returning true reports the message as handled here. Any other
                // message returns false.
                if (message.getCustomPayload().has("rating")) {
                    InAppReviewManager.Companion.getInstance(PureSocleApplication.this).setReviewNeeded();
                    return true;
                }
                return false;
            }
        });

        // Registered once in onCreate, so the foreground and background callbacks cover the whole
        // process lifetime.
        EasyApplicationStateManager.get(this).addStateListener(mOnChangeStateActivity);
        // FirebaseInitProvider starts the default app before onCreate where the system runs it;
        // this covers a host that creates no content provider first.
        FirebaseApp.initializeApp(getApplicationContext());
        // This Crashlytics instance is captured by the lambdas below. EasyCrash reports, consent
        // setup failures and TagManager log lines all go to it.
        FirebaseCrashlytics mFirebaseCrashlytics = FirebaseCrashlytics.getInstance();
        EasyCrash.INSTANCE.setReporter(t -> mFirebaseCrashlytics.recordException(t));

        // init puresoclesdk
        Api.init(this, getString(R.string.api_base_url), getString(R.string.api_base_url));
        OEmbedApi.init(getApplicationContext());
        EditoManager.init(getApplicationContext());

        // A failure while setting up consent is only recorded in Crashlytics, and startup goes on;
        // the onReady callback is empty.
        try {
            CmpHelper.initDidomi(this);
            Didomi.getInstance().onReady(() -> {
            });
        } catch (Exception e) {
            mFirebaseCrashlytics.recordException(e);
        }

        TagManager.init(getApplicationContext(), false);
        // init analytics
        TagManager.setAnalyticsLogging((log) -> mFirebaseCrashlytics.log(log));
        TagManager tagManager = TagManager.INSTANCE;
        tagManager.addGATrackerId(getString(R.string.ga_trackingId));
        // ANDROID_ID from the secure settings is used as the device id passed to initEstat.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        tagManager.initEstat(deviceId, false);
        TagManager.setDebugServerHost(getString(R.string.analytics_debug_server));
        // Runs after CmpHelper.initDidomi above, because initGoogleMobileAds pushes the consent
        // state to the SDKs before initialising ads.
        initGoogleMobileAds(this);

        // init DeepLink
        DeepLinkingManager.get().setDeepLinkingResolver(new DeepLinkResolver());

        // Loads the read-article cache that the background listener saves with saveAll.
        CacheArticlesRead.getInstance().restoreAll(this);

        final PublisherConfiguration publisherConfiguration = new PublisherConfiguration.Builder()
                .publisherId(getString(R.string.comscore_customer))
                .build();

        // Every configuration call comes before Analytics.start, so the publisher client and the
        // usage-property settings are in place when it starts.
        Analytics.getConfiguration().addClient(publisherConfiguration);
        Analytics.getConfiguration().setUsagePropertiesAutoUpdateMode(UsagePropertiesAutoUpdateMode.FOREGROUND_AND_BACKGROUND);
        Analytics.getConfiguration().setUsagePropertiesAutoUpdateInterval(300);
        Analytics.getConfiguration().enableImplementationValidationMode();

        Analytics.start(getApplicationContext());

        // Registered with LocalBroadcastManager, so only in-process broadcasts with the OPEN_APP
        // action reach mOpenAppReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mOpenAppReceiver, new IntentFilter("com.gardenor.puresocle.OPEN_APP"));

        ConfigManager.init(this);
        CRMManager.get().init(getApplicationContext());

        // view tag id used by Glide
        ViewTarget.setTagId(R.id.glide_tag);

        FirebaseApp.initializeApp(getApplicationContext());
        // Passes the default FirebaseRemoteConfig instance, which needs FirebaseApp to be
        // initialised first.
        RemoteConfigManager.init(FirebaseRemoteConfig.getInstance());
        EmojiCompatUtil.init(this);

        String adjustToken = getString(R.string.adjust_token);
        // Adjust is only started when the adjust_token resource is non-empty. With an empty token
        // it is skipped, yet lifecycleCallbacks still call Adjust.onResume and onPause.
        if (!TextUtils.isEmpty(adjustToken)) {
            AdjustConfig adjustConfig = new AdjustConfig(this, adjustToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
            Adjust.onCreate(adjustConfig);
        }
        // Registered after the SDK setup; from here on it tracks mCurrentActivity and forwards
        // resume and pause to Adjust.
        registerActivityLifecycleCallbacks(new lifecycleCallbacks());

        List<AdUnit> adUnits = getCriteoAdUnits();

        // AdManager is initialised before the Criteo adapter, which receives the units built just
        // above.
        AdManager.getInstance(this).init();
        EasyCriteoAdapter.init(this, getString(R.string.criteo_id), adUnits, false);
    }

    /**
     * Every unit uses the same dfp_ad_unit_hp id: one banner per default size (the tablet or
     * smartphone list, chosen by R.bool.is_tablet), then one interstitial and one native unit. For
     * example, a list with three sizes gives five units.
     */
    private List<AdUnit> getCriteoAdUnits() {
        List<AdUnit> adUnits = new ArrayList<>();

        for (AdSize adSize : getResources().getBoolean(R.bool.is_tablet)
                ? EasyDfpArgs.defaultTabletBannerAdSizes
                : EasyDfpArgs.defaultSmartphoneBannerAdSizes) {
            // Each Google AdSize becomes a Criteo AdSize with the same width and height.
            adUnits.add(new BannerAdUnit(getString(R.string.dfp_ad_unit_hp), new com.criteo.publisher.model.AdSize(adSize.getWidth(), adSize.getHeight())));
        }

        adUnits.add(new InterstitialAdUnit(getString(R.string.dfp_ad_unit_hp)));

        adUnits.add(new NativeAdUnit(getString(R.string.dfp_ad_unit_hp)));
        return adUnits;
    }

    private static void initGoogleMobileAds(Context context) {
        // Consent is pushed to the SDKs before MobileAds.initialize starts the adapters.
        CmpHelper.updateSdkConsents();

        // The completion callback walks the adapter status map and handles a null status on its
        // own branch.
        MobileAds.initialize(context, status -> {
            Map<String, AdapterStatus> statusMap = status.getAdapterStatusMap();
            for (String adapterClass : statusMap.keySet()) {
                AdapterStatus adapterStatus = statusMap.get(adapterClass);
                if (adapterStatus != null) {
                    String.format(
                            "Adapter : %s, Latency: %d",
                            adapterClass, adapterStatus.getLatency());
                } else {
                    String.format("Adapter : %s, status is null", adapterClass);
                }
            }
        });
    }

    /**
     * Returns the most recently started activity, or null before any start or after that activity
     * is destroyed.
     */
    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    /**
     * Each OPEN_APP broadcast tags a UX "Open" event with four dimensions. They are the
     * extra_open_type value, online or offline from ReachabilityHelper, a remote config attribute,
     * and notification on or off from UserPreferences.
     */
    private final BroadcastReceiver mOpenAppReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String openType = intent.getStringExtra("extra_open_type");
            TagManager.ga().event(Category.UX, "Open")
                    .customDimens(CustomDim.OPEN, openType)
                    .customDimens(CustomDim.OPEN_NETWORK, ReachabilityHelper.isConnected(getApplicationContext()) ? "open_online" : "open_offline")
                    .customDimens(CustomDim.WITH_INTER_DIAPO, RemoteConfigManager.getInterDiapoMediationGroupProfilAttribute(context))
                    .customDimens(
                            CustomDim.NOTIFICATIONS,
                            (UserPreferences.getNotifActivated(context) ? "auth_notifications_on" : "auth_notifications_off")
                    )
                    .label("Open")
                    .tag();
        }
    };

    /**
     * Tracks mCurrentActivity for getCurrentActivity and ties Adjust session tracking to activity
     * resume and pause.
     */
    private final class lifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            // Set on start rather than resume, so the field switches as soon as a new activity
            // becomes visible.
            mCurrentActivity = activity;
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            // Called on every activity resume, whether or not Adjust.onCreate ran at startup.
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, Bundle outState) {}

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            // The identity check keeps a newer activity. For example, when A opens B, B's start
            // stores B, and A's later destroy leaves B in place.
            if (mCurrentActivity == activity) {
                mCurrentActivity = null;
            }
        }
    }
}
