/*
 * Base for adapters that load a Google interstitial for a unit id and args, and report the outcome
 * to the caller's listener through a shared delegate. The public load checks its inputs and then
 * calls the subclass's load with three callbacks. A loaded ad gets a content callback built from
 * the listener and is passed to the delegate. A load error becomes a subclass-made exception, and
 * app events are forwarded to the delegate as well. loadInterstitialWithArgs is a helper for Ad
 * Manager loads, and the adapter is its own coroutine scope, cancelled on destroy.
 */
package com.gardenor.core.ads.google.managers

import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.gardenor.core.ads.google.EasyGoogleInterstitialAdapterDelegate
import com.gardenor.core.ads.google.dfp.adapters.EasyAdRequestAdapter
import com.gardenor.core.ads.google.dfp.models.EasyDfpArgs
import com.gardenor.core.ads.google.exceptions.EasyGoogleException
import com.gardenor.core.ads.interfaces.EasyInterstitialArgs
import com.gardenor.core.ads.interstitial.adapters.EasyInterstitialBaseAdapter
import com.gardenor.core.ads.interstitial.interfaces.EasyInterstitialListener
import com.gardenor.util.context.ContextUtil
import com.gardenor.util.memory.weakRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

abstract class EasyGoogleInterstitialAdapter<A : EasyInterstitialArgs, I : InterstitialAd, E : EasyGoogleException>(context: Context, protected val args: A?, protected val unitId: String?) :
    EasyInterstitialBaseAdapter(context), CoroutineScope, EasyGoogleInterstitialAdapterDelegate.Controller {

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling its siblings. cancel() in
     * onDestroy stops all of them.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Default

    /**
     * Created on first use, with this adapter as its Controller.
     */
    internal val delegate by lazy { EasyGoogleInterstitialAdapterDelegate(this) }

    override fun loadInterstitial(context: Context, listener: EasyInterstitialListener?) {
        if (args != null && unitId != null) {
            // Delegated through weakRef(), so each callback reads the activity when it runs, not
            // when the load starts.
            val activity by ContextUtil.toActivity(context).weakRef()
            // On load, the content callback is set before the delegate is told, so it is already
            // in place when the delegate handles the ad.
            loadInterstitial(
                context = context,
                unitId = unitId,
                args = args,
                onAdLoaded = { it.fullScreenContentCallback = listener.loadInterstitialCallback(this, it); delegate.onAdLoaded(activity, it, listener) },
                onAdFailed = { delegate.onAdFailedToLoad(createException(it), listener) },
                onAppEventReceived = { name, info -> delegate.onAppEventReceived(activity, listener, name, info) }
            )
        } else {
            // Without both args and a unit id, nothing is requested, and the listener, if present,
            // is told there is nothing to load.
            listener?.onNoInterstitialToLoad()
        }
    }

    protected abstract fun loadInterstitial(
        context: Context,
        unitId: String,
        args: A,
        onAdLoaded: (ad: InterstitialAd) -> Unit,
        onAdFailed: (error: AdError) -> Unit,
        onAppEventReceived: (String, String) -> Unit
    )

    /**
     * Completes the request of [args] (Prebid, Criteo), then loads a GAM interstitial on the main
     * thread; a loaded ad carries [onAppEventReceived] as its app event listener.
     */
    protected suspend fun loadInterstitialWithArgs(
        args: EasyDfpArgs,
        context: Context,
        unitId: String,
        onAppEventReceived: (String, String) -> Unit,
        onAdLoaded: (ad: InterstitialAd) -> Unit,
        onAdFailed: (error: AdError) -> Unit
    ) {
        // The request is built in the caller's coroutine context, and only the load call itself
        // switches to the main thread.
        val request = EasyAdRequestAdapter.completeRequest(args).build()
        withContext(Dispatchers.Main) {
            AdManagerInterstitialAd.load(context, unitId, request, object : AdManagerInterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) {
                    // The app event listener is attached before onAdLoaded, so events arriving
                    // after the load reach onAppEventReceived.
                    interstitialAd.setAppEventListener { name, info -> onAppEventReceived(name, info) }
                    onAdLoaded(interstitialAd)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    onAdFailed(error)
                }
            })
        }
    }

    /**
     * Maps a load error to the subclass's exception type E, which the delegate receives as the
     * failure.
     */
    protected abstract fun createException(adError: AdError): E

    override fun onDestroy() {
        // Cancels this scope's job and every coroutine launched in it.
        cancel()
    }
}
