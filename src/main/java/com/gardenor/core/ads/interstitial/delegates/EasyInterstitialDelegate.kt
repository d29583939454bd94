/*
 * Forwards the callbacks of one interstitial load to the splash activity that owns it. The
 * activity is held weakly, so the delegate does not keep it alive. onCreate must run before
 * mInterstitialAdapter is used, because that is where the adapter is fetched from the activity.
 * Callbacks are dropped when the activity has been collected or is not a listener. Application
 * state changes are ignored unless a subclass overrides them.
 */
package com.gardenor.core.ads.interstitial.delegates

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.gardenor.core.ads.interstitial.adapters.EasyInterstitialBaseAdapter
import com.gardenor.core.ads.interstitial.interfaces.EasyInterstitialListener
import com.gardenor.core.splash.interfaces.IEasySplashActivity
import com.gardenor.core.state.EasyApplicationStateListener
import java.lang.ref.WeakReference

/**
 * Drives the interstitial of an [IEasySplashActivity]: its adapter is taken from the activity in
 * [onCreate], and every callback is handed on to the activity when it is an [EasyInterstitialListener].
 */
open class EasyInterstitialDelegate(activity: IEasySplashActivity) :
    EasyInterstitialListener, EasyApplicationStateListener {

    /**
     * A null reference and a collected activity act the same: listener and onCreate both get null
     * from it.
     */
    protected var mActivity: WeakReference<IEasySplashActivity>? = WeakReference(activity)
    protected var mInterstitialAdapter: EasyInterstitialBaseAdapter? = null

    /**
     * Resolved again on every callback, so a collected activity or one that does not implement the
     * listener gives null, and the call does nothing.
     */
    private val listener: EasyInterstitialListener?
        get() = mActivity?.get() as? EasyInterstitialListener

    open fun onCreate(context: Context?, bundle: Bundle?) {
        // If the activity is already gone, the adapter is reset to null.
        mInterstitialAdapter = mActivity?.get()?.getInterstitialAdapter()
    }

    override fun onInterstitialLoaded() {
        listener?.onInterstitialLoaded()
    }

    override fun onInterstitialFailed(e: Exception) {
        listener?.onInterstitialFailed(e)
    }

    override fun onInterstitialClicked() {
        listener?.onInterstitialClicked()
    }

    override fun onInterstitialDismissed(interstitialResultStatus: Int) {
        listener?.onInterstitialDismissed(interstitialResultStatus)
    }

    override fun onNoInterstitialToLoad() {
        listener?.onNoInterstitialToLoad()
    }

    override fun onAppEventReceived(name: String, info: String) {
        listener?.onAppEventReceived(name, info)
    }

    override fun onBecameForeground(toActivity: Activity, millisInBackground: Long) {
        // NO OP
    }

    override fun onBecameBackground() {
        // NO OP
    }
}
