/*
 * Shows the notification onboarding screen, binds it to its view model and turns the model's
 * events into actions: a display-permission event starts the notification permission request, and
 * a close event finishes the activity. The permission result reaches the model, which emits its
 * close event, so the screen closes whether or not permission was granted.
 */
package com.gardenor.puresocle.notification

import android.Manifest
import android.annotation.TargetApi
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope

import com.gardenor.puresocle.R
import com.gardenor.puresocle.databinding.ActivityNotificationOnboardingBinding

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

@TargetApi(TIRAMISU)
class NotificationOnboardingActivity : AppCompatActivity() {
    private val viewModel by viewModels<NotificationOnboardingViewModel>()

    /**
     * Registered in a property initializer because registerForActivityResult must be called before
     * the activity is started; the granted flag is ignored.
     */
    internal val launcher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        viewModel.onPermissionsDone()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataBindingUtil.setContentView<ActivityNotificationOnboardingBinding>(this, R.layout.activity_notification_onboarding).apply {
            lifecycleOwner = this@NotificationOnboardingActivity
            viewModel = this@NotificationOnboardingActivity.viewModel
        }

        // Each collector gets its own child coroutine because collecting a shared flow never
        // returns, so a single coroutine would reach only the first collector.
        lifecycleScope.launch {
            launch { viewModel.displayPermissionEvent.collect { launcher.launch(Manifest.permission.POST_NOTIFICATIONS) } }
            launch { viewModel.closeEvent.collect { finish() } }
        }
    }
}
