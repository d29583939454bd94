/*
 * Abstract splash screen activity that asks its view model whether the app is already initialized,
 * and if so jumps straight to the main activity without showing any layout. Otherwise it shows the
 * subclass's layout and collects the view model's interstitial, home-navigation and CMP events in
 * the lifecycle scope. Subclasses supply the view model, the layout and the main-activity intent.
 * Resume and UI-hidden signals are forwarded to the view model.
 */
package com.gardenor.core.splashscreen

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.gardenor.core.cmp.CMPManager
import kotlinx.coroutines.launch

@SuppressLint("CustomSplashScreen")
public abstract class EasySplashscreenActivity : AppCompatActivity() {

    protected abstract val viewModel: EasySplashscreenViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onCreateBegin(savedInstanceState)
        // checkState runs before any content view is set, so an Initialized state never draws the
        // splash.
        val state = viewModel.checkState(intent)
        if (state is EasySplashscreenViewModel.State.Initialized) {
            launchMainActivity(state.args)
            return
        }
        onSetContentView()
        // The three collectors are launched before init, so they are already collecting when init
        // begins to emit events.
        lifecycleScope.launch {
            launch {
                viewModel.showInterstitialEvent.collect {
                    // The interstitial needs a resumed activity. Otherwise a one-shot observer
                    // waits for the next onResume and removes itself first, so it shows only once.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        launchInterstitial()
                    } else {
                        // Defer the interstitial until the activity is resumed
                        lifecycle.addObserver(
                            object : DefaultLifecycleObserver {
                                override fun onResume(owner: LifecycleOwner) {
                                    owner.lifecycle.removeObserver(this)
                                    lifecycleScope.launch {
                                        launchInterstitial()
                                    }
                                }
                            }
                        )
                    }
                }
            }
            launch {
                viewModel.goToHomeEvent.collect { destination ->
                    goToNext(destination)
                }
            }
            launch {
                viewModel.showCMPEvent.collect {
                    CMPManager.displayCMPIfNeeded(this@EasySplashscreenActivity)
                }
            }
            // Init runs when the view model is new: on a fresh start, and after the process was
            // killed. A configuration change keeps the view model, whose init already ran.
            if (lastNonConfigurationInstance == null) {
                viewModel.init(intent)
            }
        }
    }

    protected open fun onCreateBegin(savedInstanceState: Bundle?) {}

    protected abstract fun onSetContentView()

    private suspend fun launchInterstitial() {
        viewModel.processInterstitialEvents(
            viewModel.interstitialLoader.show(this)
        )
    }

    override fun onResume() {
        super.onResume()
        // This also runs on the first resume after onCreate, not only when the user returns.
        viewModel.onBackToSplash()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Only the UI-hidden level, sent when the app's UI leaves the screen, reaches the view
        // model. Other memory levels are ignored.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            lifecycleScope.launch {
                viewModel.onUINoLongerVisible()
            }
        }
    }

    protected open fun goToNext(destination: EasySplashscreenDestination) {
        when (destination) {
            is EasySplashscreenDestination.Home -> launchMainActivity(destination.args)
            is EasySplashscreenDestination.Activity -> {
                startActivity(destination.intent)
                // Finishing drops the splash from the back stack, so Back never returns to it.
                finish()
            }
        }
    }

    protected open fun launchMainActivity(args: Bundle) {
        startActivity(getMainActivityIntent(args))
        finish()
    }

    protected abstract fun getMainActivityIntent(args: Bundle): Intent
}
