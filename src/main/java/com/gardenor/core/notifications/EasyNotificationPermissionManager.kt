package com.gardenor.core.notifications

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import com.gardenor.util.datastore.getValue
import com.gardenor.util.datastore.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class EasyNotificationPermissionManager private constructor(private val context: Context) {
    private val prefs: DataStore<Preferences>
        get() = context.prefs
    private val mutex = Mutex()

    /**
     * Returns true if the user is on Android T, has not granted the notification permission and has not been
     * asked for it yet, once enough launches have been counted. Once true is returned, it will not be returned again.
     * @param maxLaunchesBeforeAsking how many launches to count before asking for the permission.
     */
    suspend fun check(maxLaunchesBeforeAsking: Int = DEFAULT_LAUNCHES_TO_WAIT): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return false
        if (context.checkCallingOrSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) return false

        // The lock keeps the read-then-update atomic, so two concurrent calls cannot both return
        // true. This relies on there being a single instance.
        mutex.withLock {
            if (prefs.getValue(DID_ASK, false)) return@check false
            // Only launches on Android T or later without the permission are counted. With the
            // default of 2, the first call stores 1 and returns false. The second computes 2 and
            // returns true.
            val launches = prefs.getValue(NUMBER_OF_LAUNCHES, 0) + 1
            return if (launches >= maxLaunchesBeforeAsking) {
                // Once DID_ASK is set, every later call returns false and the count is no longer
                // written.
                prefs.update(DID_ASK, true)
                true
            } else {
                prefs.update(NUMBER_OF_LAUNCHES, launches)
                false
            }
        }
    }

    companion object {
        /**
         * Default number of launches to count before asking for the permission.
         */
        const val DEFAULT_LAUNCHES_TO_WAIT = 2

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: EasyNotificationPermissionManager? = null

        @JvmStatic
        fun get(context: Context): EasyNotificationPermissionManager {
            // Double-checked locking. The first context passed is kept for the life of the
            // process, and later ones are ignored.
            var i = INSTANCE
            if (i == null) {
                synchronized(EasyNotificationPermissionManager::class.java) {
                    i = INSTANCE
                    if (i == null) {
                        i = EasyNotificationPermissionManager(context)
                        INSTANCE = i
                    }
                }
            }
            return i!!
        }

        private val NUMBER_OF_LAUNCHES = intPreferencesKey("numberOfLaunches")
        private val DID_ASK = booleanPreferencesKey("didAsk")
    }
}
