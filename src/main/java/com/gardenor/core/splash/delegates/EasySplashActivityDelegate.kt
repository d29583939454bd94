/*
 * Decides when a splash screen may move on to the next screen. It waits until the interstitial
 * flow has finished, every step counted from nbSplashSteps has reported through onStepSuccess or
 * onStepError, and, where asked, MIN_DURATION has passed since onCreate. Each interstitial
 * callback and step callback updates the shared flags under stateLock, then calls tryToGoToNext.
 * That method calls goToNext on the activity with whether the flow was interrupted and whether any
 * step failed fatally. onCreate resets this state, onPostCreate starts the ad load, and a shared
 * event closes older splash instances.
 */
package com.gardenor.core.splash.delegates

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.gardenor.core.ads.interstitial.delegates.EasyInterstitialDelegate
import com.gardenor.core.ads.interstitial.managers.EasyInterstitialManager
import com.gardenor.core.splash.interfaces.IEasySplashActivity
import com.gardenor.util.lifecycle.SingleLiveEvent
import com.gardenor.util.lifecycle.observeNotNull
import com.gardenor.util.thread.ThreadUtil

@SuppressLint("CustomSplashScreen")
open class EasySplashActivityDelegate(activity: IEasySplashActivity) :
    EasyInterstitialDelegate(activity), LifecycleOwner {


    /**
     * The lifecycle is borrowed from the activity, so observers registered with this delegate
     * follow the activity's lifecycle.
     */
    private val _lifecycle = activity.lifecycle

    private val interstitialManager =
        EasyInterstitialManager.getInstance(activity.applicationContext)

    private var interFinished = false
    /**
     * Set by an ad click or by a dismissal status of 6 or 1, and passed to goToNext; onResume
     * clears it before retrying.
     */
    private var interrupted = false
    private var interLoaded = false
    var interDismissed = false
        private set

    /**
     * Counts down from nbSplashSteps as steps finish; extra calls push it below zero, which
     * tryToGoToNext still accepts.
     */
    private var remainingSteps = 0
    private val nbSplashSteps = activity.nbSplashSteps

    private var startTimestamp = 0L
    private var fatalError = false

    private val stateLock = Object() //guards the splash state shared across threads
    var interstitialEnabled = true

    private companion object {
        const val RECOVERABLE_ERROR = 1
        const val FATAL_ERROR = 2
        const val NO_ERROR = 0

        /**
         * Minimum time the splash stays displayed.
         */
        const val MIN_DURATION = 1000L

        /**
         * Lives in the companion, so it is shared by every delegate instance; it carries the
         * hashCode of the newest splash.
         */
        private val splashOpenEvent = SingleLiveEvent<Int>()
    }

    override fun onCreate(context: Context?, bundle: Bundle?) {
        super.onCreate(context, bundle)
        synchronized(stateLock) {
            // Without an adapter there is no ad to wait for, so the interstitial part counts as
            // finished at once.
            interFinished = mInterstitialAdapter == null
            interrupted = false
            remainingSteps = nbSplashSteps
            fatalError = false
        }
        // With nothing to wait for, navigation is simply posted after MIN_DURATION; startTimestamp
        // only matters in the other branch.
        if (mInterstitialAdapter == null && nbSplashSteps == 0) {
            val mainHandler = ThreadUtil.getMainHandler()
            mainHandler.postDelayed(
                object : Runnable {
                    override fun run() {
                        tryToGoToNext(false)
                    }
                },
                MIN_DURATION
            )
        } else {
            synchronized(stateLock) {
                startTimestamp = System.currentTimeMillis()
            }
        }
        // another splash instance was opened: close this one
        splashOpenEvent.observeNotNull(this) {
            // Delegates whose hashCode differs from the posted one finish their activity, so only
            // the newest splash stays open.
            if (hashCode() != it) {
                mActivity?.get()?.finish()
            }
        }
        splashOpenEvent.postValue(hashCode())
    }

    /**
     * Does nothing until both conditions hold, so each callback can call it right after updating
     * state.
     */
    protected open fun tryToGoToNext(shouldWait: Boolean) {
        synchronized(stateLock) {
            if (interFinished && remainingSteps <= 0) {
                val currentTimeMillis = System.currentTimeMillis()
                // Example: with a start at 1000 ms and a call at 1400 ms, the delay is 1000 - 1400
                // + 1000 = 600 ms. The retry therefore runs at 2000 ms and passes false to skip
                // this check.
                if (shouldWait && (currentTimeMillis - startTimestamp < MIN_DURATION)) {
                    ThreadUtil.getMainHandler().postDelayed({
                        tryToGoToNext(false)
                    }, (MIN_DURATION - currentTimeMillis) + startTimestamp)
                } else {
                    (mActivity?.get() as? IEasySplashActivity)?.goToNext(interrupted, fatalError)
                }
            }
        }
    }

    override val lifecycle: Lifecycle get() = _lifecycle

    open fun onResume() {
        // After the user left through an ad click, navigation resumes on return only if the ad was
        // both loaded and dismissed.
        if (mInterstitialAdapter != null && interrupted) {
            if (interDismissed && interLoaded) {
                synchronized(stateLock) { interrupted = false }
                tryToGoToNext(false)
            }
        }
    }

    open fun onPostCreate(context: Context) {
        launchInterstitial(context)
    }

    override fun onInterstitialClicked() {
        synchronized(stateLock) { interrupted = true }
        super.onInterstitialClicked()
    }

    override fun onInterstitialDismissed(interstitialResultStatus: Int) {
        super.onInterstitialDismissed(interstitialResultStatus)
        interDismissed = true
        if (!interFinished) {
            synchronized(stateLock) {
                interrupted = (interrupted
                        || interstitialResultStatus == 6
                        || interstitialResultStatus == 1)
                interFinished = true
            }
            // Only status 4 enforces the minimum display time; other dismissals navigate at once
            // if all steps are done.
            tryToGoToNext(interstitialResultStatus == 4)
        }
    }

    override fun onInterstitialLoaded() {
        super.onInterstitialLoaded()
        interLoaded = true
    }

    open fun launchInterstitial(context: Context) {
        // Milliseconds since the manager's last interstitial; an ad is requested only when this
        // exceeds the adapter's ignoreTimeout.
        val interTimeout = System.currentTimeMillis() - interstitialManager.lastInterTimestamp
        if (interstitialEnabled && mInterstitialAdapter != null && interTimeout > mInterstitialAdapter!!.ignoreTimeout && (
                    mActivity?.get()?.canLaunchInterstitial() == true)) {
            mInterstitialAdapter!!.loadInterstitial(context, this)
        } else {
            onNoInterstitialToLoad()
        }
    }

    override fun onNoInterstitialToLoad() {
        super.onNoInterstitialToLoad()
        // Skipped when a dismissal already finished the flow, so this path does not call
        // tryToGoToNext a second time.
        if (!interFinished) {
            synchronized(stateLock) {
                interFinished = true
            }
            tryToGoToNext(true)
        }
    }

    /**
     * Call this function when the step succeed
     */
    open fun onStepSuccess() {
        onStepFinished(NO_ERROR)
    }

    /**
     * Call this function when the step failed
     */
    @JvmOverloads
    open fun onStepError(fatal: Boolean = false) {
        onStepFinished(if (fatal) FATAL_ERROR else RECOVERABLE_ERROR)
    }

    private fun onStepFinished(errorType: Int) {
        synchronized(stateLock) {
            remainingSteps -= 1
            // Once any step fails fatally the flag stays true; a recoverable error only counts the
            // step down.
            fatalError = (fatalError || (errorType == FATAL_ERROR))
        }
        tryToGoToNext(true)
    }

    override fun onBecameForeground(toActivity: Activity, millisInBackground: Long) {
        // nothing
    }
}
