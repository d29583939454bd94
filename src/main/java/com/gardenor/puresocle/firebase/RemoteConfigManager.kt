/*
 * Keeps a weak handle to the app's FirebaseRemoteConfig, set by init(), and answers ad A/B test
 * questions from one string parameter. init() must run first: get() throws otherwise, while the
 * companion checks simply return false when no config is held. init() also loads the Firebase
 * installation token into the shared token field asynchronously, so token stays empty until that
 * task succeeds.
 */
package com.gardenor.puresocle.firebase

import android.content.Context
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.gardenor.puresocle.R
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * Handle the remote config
 */

class RemoteConfigManager {

    /**
     * Returns the instance of a FirebaseRemoteConfig.
     */
    fun get(): FirebaseRemoteConfig =
        mFirebaseRemoteConfig?.get()
            ?: run { throw RuntimeException("Did you call #init() ?") }

    companion object {

        // Cache for 1 hour.

        private val CONFIG_CACHE_DURATION = TimeUnit.HOURS.toSeconds(1)

        /**
         * Weak, so once the config object is collected get() throws and the checks return false,
         * just as before init().
         */
        private var mFirebaseRemoteConfig: WeakReference<FirebaseRemoteConfig>? = null

        var token: String = ""

        var isOnePicture: Boolean = false

        private const val AB_TEST_INREADS_MEDIATION = "ab_test_inread_mediation_android"
        /**
         * @param remoteConfig firebase Remote Config
         */
        @JvmStatic
        fun init(remoteConfig: FirebaseRemoteConfig) {
            mFirebaseRemoteConfig = WeakReference(remoteConfig)
            mFirebaseRemoteConfig?.get()?.setDefaultsAsync(R.xml.remote_config_defaults)
            mFirebaseRemoteConfig?.get()?.fetchAndActivate()
            // Applies values already fetched earlier right away, while fetchAndActivate finishes
            // later in the background.
            mFirebaseRemoteConfig?.get()?.activate()
            val icm = FirebaseInstallations.getInstance()
            // Passing false accepts a cached token instead of forcing a refresh; a failed task
            // leaves token unchanged.
            icm.getToken(false).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    token = task.result?.token ?: ""
                }
            }
        }

        fun showInterSlideshow(context: Context): Boolean {
            // The value "slideshow_inread" makes both this and showInRead true, so one parameter
            // value can enable both formats.
            return mFirebaseRemoteConfig?.get()?.getString(AB_TEST_INREADS_MEDIATION) == "slideshow" ||
                    mFirebaseRemoteConfig?.get()?.getString(AB_TEST_INREADS_MEDIATION) == "slideshow_inread"
        }

        fun showInRead(context: Context): Boolean {
            return mFirebaseRemoteConfig?.get()?.getString(AB_TEST_INREADS_MEDIATION) == "inread" ||
                    mFirebaseRemoteConfig?.get()?.getString(AB_TEST_INREADS_MEDIATION) == "slideshow_inread"
        }

        @JvmStatic
        fun getInterDiapoMediationGroupProfilAttribute(context: Context): String {
            if (showInterSlideshow(context)) {
                return "with"
            } else {
                return "without"
            }

        }
    }
}
