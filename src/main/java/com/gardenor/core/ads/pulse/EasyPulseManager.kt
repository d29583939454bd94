/*
 * Decides whether a pulse native ad may be shown, and turns the adapter's native events into
 * EasyPulseAdState values. One instance per process is created lazily. getPulseNativeAd checks the
 * fresh app profile for a campaign, skips campaigns already in the dismissed set stored in
 * DataStore, then loads through the helper's adapter. requestPulseNativeAd collects that flow in
 * the process lifecycle scope and passes loaded and closed states to a listener on the main
 * thread, while reset clears the dismissed set.
 */
package com.gardenor.core.ads.pulse

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.gardenor.core.ads.easy.nativead.EasyNativeAdAdapter
import com.gardenor.core.ads.interfaces.EasyNativeArgs
import com.gardenor.core.ads.util.NativeEvent
import com.gardenor.core.ads.util.loadNativeAd
import com.gardenor.core.appprofile.EasyAppProfile
import com.gardenor.core.appprofile.EasyAppProfileManager
import com.gardenor.core.helper.HelperProvider
import com.gardenor.util.datastore.getValue
import com.gardenor.util.datastore.remove
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * This single DataStore file is shared with EasyPulseAdState.Ad, which writes dismissed campaigns
 * into it.
 */
internal val Context.prefs: DataStore<Preferences> by preferencesDataStore(name = "wbdPulse")

class EasyPulseManager private constructor(context: Context) {

    companion object {
        @Volatile
        private var instance: EasyPulseManager? = null
        internal val DISMISSED_PULSE_CAMPAIGNS = stringSetPreferencesKey("dismissedPulseCampaigns")

        @JvmStatic
        fun get(context: Context): EasyPulseManager {
            // Double-checked locking reads the volatile field once without the lock, then again
            // under it, so two callers racing on first use build only one manager.
            var manager = instance
            if (manager == null) {
                synchronized(EasyPulseManager::class.java) {
                    manager = instance
                    if (manager == null) {
                        manager = EasyPulseManager(context)
                        instance = manager
                    }
                }
            }
            return manager!!
        }
    }

    // Only the application context is kept, so the singleton holds no reference to a shorter-lived
    // context.
    private val appContext = context.applicationContext
    private val appProfileManager = EasyAppProfileManager.get(context)
    private val helper = HelperProvider.get(context).getHelper(EasyPulseHelper::class.java)
    private val prefs get() = appContext.prefs

    @Suppress("UNCHECKED_CAST")
    suspend fun <T> getPulseNativeAd(args: EasyNativeArgs): Flow<EasyPulseAdState<T>> {
        // Each guard returns a one-item flow of NoAd, so callers get a flow on every path rather
        // than null.
        val profile = appProfileManager.getFreshProfile<EasyAppProfile>() ?: return flowOf(EasyPulseAdState.NoAd)
        val pulseCampaign = profile.pulseCampaign ?: return flowOf(EasyPulseAdState.NoAd)
        val dismissedCampaigns = prefs.getValue(DISMISSED_PULSE_CAMPAIGNS, emptySet())
        // A campaign the user already dismissed is not shown again
        if (pulseCampaign in dismissedCampaigns) return flowOf(EasyPulseAdState.NoAd)
        val adapter = (helper.nativeAdAdapter ?: return flowOf(EasyPulseAdState.NoAd)) as EasyNativeAdAdapter<out Any, EasyNativeArgs>
        // The scan emits Loading first, then one state per event. For example, Load then Click
        // yields Loading, Ad, Closed, and the click also records the campaign, so the next call
        // returns NoAd.
        return adapter.loadNativeAd(args, true)
            .scan(EasyPulseAdState.Loading) { state: EasyPulseAdState<T>, event ->
                when (event) {
                    is NativeEvent.Load -> EasyPulseAdState.Ad(appContext, pulseCampaign, adapter, event.ad as T)
                    is NativeEvent.Error -> EasyPulseAdState.Error(event.error)
                    is NativeEvent.NoNative -> EasyPulseAdState.NoAd
                    is NativeEvent.Click -> {
                        (state as? EasyPulseAdState.Ad)?.onClicked()
                        EasyPulseAdState.Closed
                    }
                    else -> state
                }
            }
    }

    fun <T> requestPulseNativeAd(args: EasyNativeArgs, listener: Listener<T>) {
        val owner = ProcessLifecycleOwner.get()
        // Collection runs in the process lifecycle scope. Only Ad and Closed reach the listener;
        // all other states are dropped.
        owner.lifecycleScope.launch {
            val flow = getPulseNativeAd<T>(args)
            flow.collect { state ->
                when (state) {
                    is EasyPulseAdState.Ad -> withContext(Dispatchers.Main) { listener.onLoaded(state) }
                    is EasyPulseAdState.Closed -> withContext(Dispatchers.Main) { listener.onClosed() }
                    else -> Unit
                }
            }
        }
    }

    // Clears every dismissed campaign, which lets previously closed campaigns be shown again.
    suspend fun reset() {
        prefs.remove(DISMISSED_PULSE_CAMPAIGNS)
    }

    interface Listener<T> {
        fun onLoaded(ad: EasyPulseAdState.Ad<T>)
        fun onClosed()
    }
}
