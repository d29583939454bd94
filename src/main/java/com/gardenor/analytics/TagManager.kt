/*
 * Single entry point that keeps the application context and debug flag, and hands out per-provider
 * tag features for Google Analytics, eStat, Firebase and GameAnalytics, each delegated to its util
 * object. init must run first: it sets the debug flag, stores the application context, discovers
 * components and initializes the LogForward component. Members that read context fail before that,
 * and checkInit lets callers assert it. Debug and analytics-logging settings live in TagConfig.
 */
package com.gardenor.analytics

import android.annotation.SuppressLint
import android.content.Context
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.gardenor.analytics.components.ComponentRegistrar
import com.gardenor.analytics.firebase.FAFeature
import com.gardenor.analytics.ga.GAFeature
import com.gardenor.analytics.gameanalytics.GameAnalyticsFeature
import com.gardenor.analytics.logging.AnalyticsLogging
import com.gardenor.analytics.logging.LogForwardComponent
import com.gardenor.analytics.logging.LogForwardUtil
import com.gardenor.analytics.logging.Logging
import com.gardenor.analytics.mediametrie.EStatFeature
import kotlin.jvm.JvmStatic

@SuppressLint("StaticFieldLeak")
object TagManager {
    /**
     * Set only by init. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
        private set

    /**
     * Backed by TagConfig.DEBUG, so it is the same flag that FAFeature reads directly.
     */
    var isDebug: Boolean
        get() = TagConfig.DEBUG
        set(debug) {
            TagConfig.DEBUG = debug
        }

    val firebaseAnalytics: FirebaseAnalytics
        get() = Firebase.analytics

    @JvmStatic
    val isAnalyticsLoggingSet: Boolean
        get() = TagConfig.isAnalyticsLoggingSet

    fun getTracker(trackerId: String): Tracker {
        return GoogleAnalyticsUtil.getGoogleAnalyticsTracker(trackerId)
    }

    @JvmStatic
    @JvmOverloads
    fun init(context: Context, debug: Boolean = false): TagManager {
        this.isDebug = debug
        // Keeping the application context rather than the caller's, such as an Activity, avoids
        // holding a short-lived object in this static singleton.
        this.context = context.applicationContext
        ComponentRegistrar.discoverComponents(context)
        (ComponentRegistrar.getComponent("LogForward") as LogForwardComponent).init(context)
        return this
    }

    /**
     * Throws IllegalStateException with this message when init has not run.
     */
    @JvmStatic
    fun checkInit() =
        check(::context.isInitialized) { "TagManager should have been initialized by now" }

    @JvmStatic
    fun ga(): GAFeature {
        return GoogleAnalyticsUtil.gaTag()
    }

    @JvmStatic
    fun ga(trackerId: String): GAFeature {
        return GoogleAnalyticsUtil.gaTag(trackerId)
    }

    val tracker: Tracker
        get() = GoogleAnalyticsUtil.getMainGoogleAnalyticsTracker()

    @JvmStatic
    fun estat(): EStatFeature {
        return MediametrieAnalyticsUtil.estatTag()
    }

    @JvmStatic
    fun fa(): FAFeature {
        return FirebaseAnalyticsUtil.faTag()
    }

    @JvmStatic
    fun game(): GameAnalyticsFeature {
        return GameAnalyticsUtil.gameTag()
    }

    @Synchronized
    fun addGATrackerId(trackerId: String) {
        GoogleAnalyticsUtil.addGoogleAnalyticsTrackerId(context, trackerId)
    }

    var isEstatEnabled: Boolean
        get() = MediametrieAnalyticsUtil.isEstatAnalyticsEnabled
        set(eStatAnalyticsEnable) {
            MediametrieAnalyticsUtil.isEstatAnalyticsEnabled = eStatAnalyticsEnable
        }

    @Synchronized
    @JvmOverloads
    fun initEstat(deviceId: String? = null, debug: Boolean = isDebug) {
        MediametrieAnalyticsUtil.initEstatAnalytics(context, deviceId, debug)
    }

    @Synchronized
    @JvmOverloads
    fun addGameAnalytics(
        key: String,
        secretKey: String,
        buildName: String,
        currencies: Array<String> = emptyArray(),
        itemTypes: Array<String> = emptyArray(),
        customDims: Array<Array<String>> = emptyArray(),
        useAutomaticSessionHandling: Boolean = false
    ) {
        GameAnalyticsUtil.configureGameAnalytics(
            context, key, secretKey, buildName, currencies, itemTypes, customDims,
            useAutomaticSessionHandling
        )
    }

    @JvmStatic
    fun setDebugServerHost(host: String) =
        LogForwardUtil.setHost(Logging, host)

    @JvmStatic
    fun setAnalyticsLogging(logging: AnalyticsLogging) =
        TagConfig.setAnalyticsLogging(logging)

    @JvmStatic
    fun log(logMessage: String?) =
        AnalyticsUtil.logForAnalytics(logMessage)
}
