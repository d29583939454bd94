package com.gardenor.core.splash.activities

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gardenor.core.ads.interstitial.adapters.EasyInterstitialBaseAdapter
import com.gardenor.core.ads.interstitial.interfaces.EasyInterstitialListener
import com.gardenor.core.splash.delegates.EasySplashActivityDelegate
import com.gardenor.core.splash.interfaces.IEasySplashActivity

/**
 * Splash screen driven by [EasySplashActivityDelegate]: the interstitial and the steps decide when
 * [launchMainActivity] runs.
 */
@SuppressLint("CustomSplashScreen")
abstract class EasySplashActivity : AppCompatActivity(), IEasySplashActivity, EasyInterstitialListener {

    lateinit var easyDelegate: EasySplashActivityDelegate
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        easyDelegate = EasySplashActivityDelegate(this)
        easyDelegate.onCreate(this, savedInstanceState)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        easyDelegate.onPostCreate(this)
    }

    override fun onResume() {
        super.onResume()
        easyDelegate.onResume()
    }

    override fun getNbSplashSteps(): Int = 0

    override fun canLaunchInterstitial(): Boolean = true

    override fun getInterstitialAdapter(): EasyInterstitialBaseAdapter? = null

    /**
     * An interrupted splash (interstitial clicked) waits: the delegate calls again from onResume.
     * A fatal step error closes the splash without opening the main screen.
     */
    override fun goToNext(interrupted: Boolean, fatalError: Boolean) {
        if (interrupted) return
        if (!fatalError) {
            launchMainActivity(easyDelegate.interDismissed)
        }
        finish()
    }

    protected abstract fun launchMainActivity(isInterDismissed: Boolean)
}
