package com.gardenor.core.appprofile

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.dropbox.android.external.store4.Fetcher
import com.dropbox.android.external.store4.ResponseOrigin
import com.dropbox.android.external.store4.SourceOfTruth
import com.dropbox.android.external.store4.StoreBuilder
import com.dropbox.android.external.store4.StoreRequest
import com.dropbox.android.external.store4.StoreResponse
import com.dropbox.android.external.store4.fresh
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.gardenor.core.helper.HelperProvider
import com.gardenor.util.thread.ThreadUtil
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.guava.future

/**
 * Handles the loading and the storage of the app profile.
 */
class EasyAppProfileManager private constructor(context: Context) {
    companion object {
        private const val TAG = "EasyAppConfigManager"
        const val APPPROFILE_BASE_URL = "https://appprofile.example/api/"

        @Volatile
        private var INSTANCE: EasyAppProfileManager? = null

        /**
         * Gets the instance of the app profile manager.
         *
         * @see EasyAppProfile
         */
        @JvmStatic
        fun get(context: Context): EasyAppProfileManager =
            INSTANCE ?: synchronized(EasyAppProfileManager::class.java) {
                INSTANCE ?: EasyAppProfileManager(context).also { INSTANCE = it }
            }
    }

    private val helper: EasyAppProfileHelper =
        HelperProvider.get(context).getHelper(EasyAppProfileHelper::class.java)

    private val store = StoreBuilder
        .from(
            Fetcher.of {
                // A missing id or token makes the fetch throw. The store reports that as an error,
                // which still marks the profile as loaded.
                val id = requireNotNull(helper.id) {
                    "Id must be not null if app profile is enabled"
                }.toInt()

                val token = requireNotNull(helper.token) {
                    "Token must be not null if app profile is enabled"
                }

                helper.getAppProfile(id, token)
            },
            SourceOfTruth.of(
                reader = { helper.storedProfile },
                writer = { _, config -> helper.storeProfile(config) },
                delete = { helper.deleteStoredProfile() },
                deleteAll = { helper.deleteStoredProfile() },
            )
        )
        .build()

    private val freshProfileLoading = MutableStateFlow(false)
    private val freshProfileLoaded = MutableStateFlow(false)

    private val profileStateFlow = store.stream(StoreRequest.cached(Unit, true))
        .onEach {
            // Only responses from the fetcher change the fresh flags, so a value read back from
            // storage never counts as a fresh profile.
            if (it.origin != ResponseOrigin.Fetcher) return@onEach
            when (it) {
                is StoreResponse.Error,
                is StoreResponse.Data -> {
                    // An error also ends the load, so callers waiting on freshProfileLoaded never
                    // hang when the fetch fails.
                    freshProfileLoading.value = false
                    freshProfileLoaded.value = true
                }
                is StoreResponse.Loading -> freshProfileLoading.value = true
                else -> Unit
            }
        }
        .map {
            when (it) {
                is StoreResponse.Data -> EasyAppProfileState.Loaded.Success(it.value)
                is StoreResponse.Error -> EasyAppProfileState.Loaded.Error((it as? StoreResponse.Error.Exception)?.error)
                else -> EasyAppProfileState.NotLoaded
            }
        }
        .stateIn(ProcessLifecycleOwner.get().lifecycleScope, SharingStarted.Lazily, null)

    init {
        // With waitUntilRefresh the stream is not started here. Because sharing is lazy, no fetch
        // runs until the first subscriber collects profileStateFlow.
        if (helper.isEnabled && !helper.waitUntilRefresh) {
            profileStateFlow.launchIn(ProcessLifecycleOwner.get().lifecycleScope)
        }
    }

    /**
     * Gets a flow of the app profile.
     * A new value will be emitted every time the app profile changes.
     * If remote config is disabled, this flow will emit null once and then complete.
     * If a new value is needed after a refresh, use [getFreshProfile] or [requestFreshProfile].
     * @see EasyAppProfile
     */
    fun <P : EasyAppProfile> getProfileFlow(): Flow<P?> =
        if (helper.isEnabled) {
            // Errors, NotLoaded and the initial null are all dropped, so only successful profiles
            // are emitted.
            profileStateFlow.filterIsInstance<EasyAppProfileState.Loaded.Success>()
                .map { it.getProfile<P>() }
        } else flowOf(null)

    /**
     * Gets the app profile.
     * If remote config is disabled, it will return null immediately.
     * If a new value is needed after a refresh, use [getProfileFlow].
     *
     * @see EasyAppProfile
     */
    suspend fun <P : EasyAppProfile> getFreshProfile(): P? {
        if (!helper.isEnabled) return null

        val state = if (helper.waitUntilRefresh) {
            // Subscribing to profileStateFlow starts the lazy stream and its first fetch. The
            // combine then waits until that fetch has ended and a Loaded state exists.
            combine(
                freshProfileLoaded,
                profileStateFlow.filterIsInstance<EasyAppProfileState.Loaded>()
            ) { loaded, state -> if (loaded) state else null }
                .filterNotNull()
                .first()
        } else {
            // The stream was already started in init, so waiting for the flag is enough to know
            // the first fetch has ended.
            freshProfileLoaded.filter { it }.first()
            profileStateFlow.filterIsInstance<EasyAppProfileState.Loaded>().first()
        }

        // An error state or a profile of another type gives null.
        return (state as? EasyAppProfileState.Loaded.Success)?.getProfile<P>()
    }

    /**
     * Gets a completable future to the app profile once it has been refreshed.
     * If remote config is disabled, this future will complete with a null value.
     * If a new value is needed after a refresh, use [getProfileFlow].
     * @see EasyAppProfile
     */
    fun <P : EasyAppProfile> requestFreshProfile(): ListenableFuture<P?> {
        return if (!helper.isEnabled) Futures.immediateFuture(null)
        else ProcessLifecycleOwner.get().lifecycleScope.future {
            getFreshProfile<P>()
        }
    }

    /**
     * Triggers an app profile refresh
     *
     * @see EasyAppProfile
     */
    suspend fun refresh() = withContext(NonCancellable) {
        try {
            if (!helper.isEnabled) return@withContext

            if (helper.waitUntilRefresh) {
                // A fetch is already running, so this waits for it instead of starting a second
                // one.
                if (freshProfileLoading.value) {
                    freshProfileLoaded.filter { it }.first()
                } else if (!freshProfileLoaded.value) {
                    // The stream has not started yet, so subscribing triggers its first fetch,
                    // which serves as this refresh.
                    combine(
                        freshProfileLoaded,
                        profileStateFlow.filterIsInstance<EasyAppProfileState.Loaded>()
                    ) { loaded, state -> if (loaded) state else null }
                        .filterNotNull()
                        .first()
                } else {
                    // This fetches past the cache. The result is written through the source of
                    // truth, so the stream emits it.
                    store.fresh(Unit)
                }
            } else if (!freshProfileLoaded.value) {
                freshProfileLoaded.filter { it }.first()
            } else {
                store.fresh(Unit)
            }
            // Every branch yields Unit, whatever the awaited call returned.
            Unit
        } catch (_: Exception) {
        }
    }

    /**
     * Triggers an app profile refresh asynchronously.
     *
     * @see EasyAppProfile
     */
    @JvmOverloads
    fun refreshAsync(onComplete: () -> Unit = {}) {
        if (!helper.isEnabled) {
            // When disabled, the callback is still posted to the main thread instead of being run
            // inline.
            ThreadUtil.postInMainThread(onComplete)
            return
        }

        ProcessLifecycleOwner.get().lifecycleScope.launch {
            refresh()
            // Main.immediate runs the callback without re-dispatching when this code is already on
            // the main thread.
            withContext(Dispatchers.Main.immediate) {
                onComplete()
            }
        }
    }
}
