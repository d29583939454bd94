package com.gardenor.core.notifications

import android.annotation.TargetApi
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * [getMainActivityIntent] has to return an Intent to the specific MainActivity.
 *
 * Should be paired with [EasyNotificationOnboardingViewModel], but the UI is up to you.
 */
@TargetApi(33)
abstract class EasyNotificationOnboardingActivity : AppCompatActivity() {
    protected abstract val viewModel: EasyNotificationOnboardingViewModel

    /**
     * onStart runs on every onCreate, including recreation after a configuration change, so it
     * must tolerate repeated calls.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.onStart()
        // Collection lives until the activity is destroyed and keeps running while it is stopped.
        lifecycleScope.launch {
            val flow = viewModel.goToNextEvent
            launch { flow.collect { goToNext(it) } }
        }
    }

    protected abstract fun getMainActivityIntent(args: Bundle) : Intent

    /**
     * Finishing keeps the onboarding screen out of the back stack once Home opens.
     */
    protected open fun goToNext(args: Bundle) {
        startActivity(getMainActivityIntent(args))
        finish()
    }
}
