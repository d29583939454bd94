/*
 * A launch screen that works out how the app was opened, prepares startup work and leaves for the
 * home screen, possibly after an interstitial. onCreate locks phones to portrait, starts an
 * app-start trace on cold start, refreshes the remote config, trims the cache and sets mOpenType
 * from the intent extras, a deep link or the referrer. It overrides EasySplashActivity hooks:
 * getInterstitialAdapter supplies an ad or null, the onInterstitial callbacks record the outcome
 * on appStartTrace and in analytics, and launchMainActivity starts the home activity through an
 * implicit action. mOpenType and appStartTrace are the state these steps share.
 */
package com.gardenor.puresocle.activities.splash;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.batch.android.Batch;
import com.batch.android.BatchPushPayload;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.metrics.Trace;
import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.core.ads.google.dfp.adapters.EasyDfpInterstitialAdapter;
import com.gardenor.core.ads.google.dfp.models.EasyDfpInterstitialArgs;
import com.gardenor.core.ads.interstitial.adapters.EasyInterstitialBaseAdapter;
import com.gardenor.core.splash.activities.EasySplashActivity;
import com.gardenor.performance.ColdStartInfoReceiver;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.article.ArticleActivity;
import com.gardenor.puresocle.crm.CRMManager;
import com.gardenor.puresocle.data.config.ConfigManager;
import com.gardenor.puresocle.data.deeplink.DeepLinkResolver;
import com.gardenor.puresocle.helpers.AdHelper;
import com.gardenor.puresocle.helpers.OpenHelper;
import com.gardenor.puresocle.helpers.ReachabilityHelper;
import com.gardenor.puresocle.models.tagging.GA.CustomDim;
import com.gardenor.puresocle.models.tagging.GA.Perflogs.GAPerfLogs;
import com.gardenor.puresocle.performance.PerformanceTrace;
import com.gardenor.puresocle.utils.AppUtil;
import com.gardenor.puresocle.utils.BatchUtil;
import com.gardenor.puresocle.utils.InAppReviewManager;
import com.gardenor.puresocle.utils.ThemeManager;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;
import com.gardenor.puresoclesdk.data.preferences.UserPreferences;
import com.gardenor.puresoclesdk.model.object.config.Config;
import com.gardenor.puresoclesdk.rx.BaseSubscriber;
import com.gardenor.util.application.ReferrerUtil;

import java.io.File;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.io.FilesKt;

public class SplashActivity extends EasySplashActivity implements ColdStartInfoReceiver {

    /**
     * Joined to the package name to build the implicit action that launchMainActivity starts.
     */
    private final static String HOME_ACTION_NAME = "LAUNCH_HOME";
    /**
     * A byte threshold compared with the summed lengths of the cache directory's direct entries.
     */
    private final int MAX_CACHE_SIZE = 250000;

    @OpenHelper.OpenType
    private String mOpenType;
    private boolean isColdStart = false;
    private Trace appStartTrace = null;

    @Override
    public void onCreatedFromColdStart() {
        isColdStart = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The orientation is requested before super.onCreate so the screen is portrait from the
        // start on phones.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);
        // onCreatedFromColdStart runs inside super.onCreate, from the activity-created callback.
        // Without a cold start appStartTrace stays null, and the interstitial callbacks check for
        // that.
        if (isColdStart) {
            appStartTrace = PerformanceTrace.APP_START.startTrace(builder -> Unit.INSTANCE);
        }
        setContentView(R.layout.activity_splash);
        // Paired with the reset in onDestroy, so Batch messages are held back only while this
        // screen is alive.
        Batch.Messaging.setDoNotDisturbEnabled(true);

        // Init In-App review manager
        InAppReviewManager.Companion.getInstance(this);

        updateConfig();

        clearCacheIfNeeded();

        ProgressBar progressBar = findViewById(R.id.progress);

        ThemeManager.colorProgressBar(progressBar, ContextCompat.getColor(this, R.color.colorProgressBarSplashScreen));

        // Open type is computed and triggerOpening runs only on first creation; after recreation
        // mOpenType stays null, which onInterstitialLoaded handles.
        if (savedInstanceState == null) {
            mOpenType = getIntent().getStringExtra("extra_open_type");
            if (mOpenType == null) {
                // An explicit extra_open_type wins. Otherwise a deep link means open_from_browser,
                // upgraded to open_from_app_indexing when the referrer is http or https with a
                // host containing "google", or uses the android-app scheme; an https referrer from
                // any other host stays open_from_browser.
                if (!TextUtils.isEmpty(getDeeplink())) {
                    mOpenType = "open_from_browser";
                    try {
                        Uri referrerUri = ReferrerUtil.getReferrer(this);
                        if (referrerUri != null) {
                            if ("http".equals(referrerUri.getScheme()) || "https".equals(referrerUri.getScheme())) {
                                if (referrerUri.getHost() != null && referrerUri.getHost().contains("google")) {
                                    mOpenType = "open_from_app_indexing";
                                }
                            } else if ("android-app".equals(referrerUri.getScheme())) {
                                mOpenType = "open_from_app_indexing";
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        FirebaseCrashlytics.getInstance()
                                .log(e.getMessage());
                    }
                } else {
                    mOpenType = "open_classic";
                    // A widget launch counts only when WIDGET_ITEM holds an id of zero or more;
                    // the -1 default rules out a missing or invalid id.
                    if (getIntent().hasExtra("WIDGET_ITEM") && getIntent().getLongExtra("WIDGET_ITEM", -1) >= 0) {
                        mOpenType = "open_from_widget";
                    }
                }

            }
            OpenHelper.triggerOpening(this, mOpenType);
        }

        GAPerfLogs.tagPerfLogsAppLoaded(this);

        hideStatusBar();
    }


    public void clearCacheIfNeeded() {
        // listFiles returns null when the directory cannot be listed, and the size then stays 0 so
        // nothing is deleted.
        File[] cacheFiles = getCacheDir().listFiles();
        long cacheSize = 0L;

        if (cacheFiles != null) {
            for (File file : cacheFiles) {
                // Only direct entries are counted; files nested in subdirectories are not walked.
                cacheSize += file.length();
            }
        }

        // Example: three 100000-byte files total 300000, above 250000, so the whole cache
        // directory is deleted recursively.
        if (cacheSize > MAX_CACHE_SIZE) {
            FilesKt.deleteRecursively(getCacheDir());
        }

    }

    @Override
    public void onDestroy() {
        Batch.Messaging.setDoNotDisturbEnabled(false);
        super.onDestroy();
    }

    public void hideStatusBar() {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onInterstitialLoaded() {
        // appStartTrace exists only after a cold start, hence the null checks in each callback;
        // loaded records "Yes", failed or absent ads record "false".
        if (appStartTrace != null) {
            appStartTrace.putAttribute("Interstitial_Displayed", "Yes");
        }
        tagInterstitialPerfLogs();

        // This reads mOpenType, as computed in onCreate. Whenever it is unset, the tag
        // reports open_classic.
        String openType = mOpenType;
        if (openType == null) {
            openType = "open_classic";
        }
        TagManager.ga().screen("Interstitial")
                .customDimens(CustomDim.OPEN, openType)
                .customDimens(CustomDim.OPEN_NETWORK, ReachabilityHelper.isConnected(getApplicationContext()) ? "open_online" : "open_offline")
                .customDimens(CustomDim.NOTIFICATIONS, UserPreferences.getNotifActivated(this) ? "auth_notifications_on" : "auth_notifications_off")
                .tag();
        BatchUtil.INSTANCE.tagScreen("Interstitial");
    }

    @Override
    public void onInterstitialClicked() {
        TagManager.ga().event(Category.CRM, "Clic_Pub")
                .customDimens(CustomDim.AD_FROM, "HP")
                .label("Clic_Pub")
                .tag();
    }

    @Override
    public void onInterstitialFailed(Exception e) {
        if (appStartTrace != null) {
            appStartTrace.putAttribute("Interstitial_Displayed", "false");
        }
        tagInterstitialPerfLogs();
    }

    @Override
    public void onInterstitialDismissed(int waitingTime) {
        tagInterstitialPerfLogs();
    }

    @Override
    public void onNoInterstitialToLoad() {
        if (appStartTrace != null) {
            appStartTrace.putAttribute("Interstitial_Displayed", "false");
        }
        tagInterstitialPerfLogs();
    }

    private boolean hasLaunchInterstitial() {
        String dl = getDeeplink();
        if (!TextUtils.isEmpty(dl)) {
            Uri uri = Uri.parse(dl);
            if (uri != null && uri.getHost() != null) {
                // A deep link with a host shows the interstitial unless its scheme is the ad
                // deep-link scheme; a link without a host, or no link, leaves the choice to
                // CRMManager.
                return !uri.getScheme().equals(getResources().getString(R.string.pub_deeplink_scheme));
            }
        }
        return CRMManager.get().canShowInter(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public void updateConfig() {
        // Fire-and-forget: a config that arrives is applied, and errors are ignored, so startup
        // never waits on it.
        ObservableCache.get().config(getString(R.string.api_config_device_name))
                .subscribe(new BaseSubscriber<Config>() {
                    @Override
                    public void onNext(Config config) {
                        ConfigManager.getInstance().updateConfig(config);
                    }

                    @Override
                    public void error(Throwable e) {

                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    @Override
    protected void launchMainActivity(boolean isInterDismissed) {

        Intent intent = new Intent(getApplicationContext().getPackageName() + "." + HOME_ACTION_NAME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // App-indexing opens try the deep link directly and skip the home screen when the resolver
        // reports it handled; otherwise NO_HISTORY keeps home out of the back stack.
        if ("open_from_app_indexing".equals(mOpenType)) {
            if (getDeeplink() != null && DeepLinkResolver.openDeepLink(this, Uri.parse(getDeeplink()))) {
                return;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }

        // Forward the Batch push extras to the home activity
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("batchPushPayload")) {
            try {
                // Parsing is only a check: if it throws, putExtras is skipped and the extras are
                // not forwarded.
                BatchPushPayload.payloadFromBundle(getIntent().getExtras());
                intent.putExtras(getIntent().getExtras());
            } catch (BatchPushPayload.ParsingException e) {
                if (e.getMessage() != null) {
                    FirebaseCrashlytics.getInstance()
                            .log(e.getMessage());
                }
                e.printStackTrace();
            }
        }

        startActivity(intent);

        if (getDeeplink() != null) {
            // Open the deeplink once the home activity has been started
            Handler handler = new Handler(Looper.getMainLooper());
            // Posting to the main looper runs the deep link after this method returns, so it opens
            // on top of the home activity just started.
            handler.post(()-> DeepLinkResolver.openDeepLink(SplashActivity.this, Uri.parse(getDeeplink())));
        } else if (getIntent().hasExtra("WIDGET_ITEM")) {
            long itemId = getIntent().getLongExtra("WIDGET_ITEM", -1);
            if (itemId >= 0) {
                ArticleActivity.openMe(this, itemId, "Widget");
            }
        }
    }

    private String getDeeplink() {
        // Only ACTION_VIEW intents carry a deep link; any other action gives null.
        return getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW) ? getIntent().getDataString() : null;
    }

    @Override
    public void onAppEventReceived(String name, String data) {
        // An app event from the ad is counted as an interstitial click before its deep link is
        // opened from name and data.
        getEasyDelegate().onInterstitialClicked();
        AppUtil.openAppEventDeeplink(this, name, data);
    }

    @Override
    public EasyInterstitialBaseAdapter getInterstitialAdapter() {
        // Null tells the splash base class there is no interstitial to show for this launch.
        if (!hasLaunchInterstitial()) {
            return null;
        }
        EasyDfpInterstitialArgs args = new EasyDfpInterstitialArgs(
                getString(R.string.dfp_ad_unit_hp_inter),
                new AdManagerAdRequest.Builder()
        )
                .prebidAdapter(AdHelper.getPrebidAdapter(this, R.string.prebid_request_id_home_inter))
                .withCriteo();

        args.addCustomTargeting(getString(R.string.dfp_key_target_position), getString(R.string.dfp_value_target_interstitial));
        AdHelper.INSTANCE.addAppVersionTarget(args);

        EasyInterstitialBaseAdapter interstitialBaseAdapter = new EasyDfpInterstitialAdapter(this, args);

        // The resource is in minutes and converted to milliseconds; a value of 2 gives 120000.
        interstitialBaseAdapter.setIgnoreTimeout(TimeUnit.MINUTES.toMillis(getResources().getInteger(R.integer.inter_timeout_min)));

        return interstitialBaseAdapter;
    }

    public void tagInterstitialPerfLogs() {
        // Called from the loaded, failed, dismissed and no-ad callbacks, so every interstitial
        // outcome is logged.
        GAPerfLogs.tagPerfLogsInterStarted(this);
    }
}
