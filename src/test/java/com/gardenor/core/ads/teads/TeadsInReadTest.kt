/*
 * Checks that a Teads in-read delegate whose ad load fails reports the failure first to its ad
 * listener and then to the queue fail listener, and that hide() sets the container to GONE.
 */
package com.gardenor.core.ads.teads

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.gardenor.core.ads.queue.EasyAdInQueueFailListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tv.teads.utils.TeadsError

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TeadsInReadTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun failedLoadReachesListenerAndQueueThenHides() {
        val container = FrameLayout(context)
        val delegate = EasyTeadsInReadDelegate(context, container, "84242")
        val events = mutableListOf<String>()
        delegate.listener = object : EasyTeadsAdListener {
            override fun onSuccess() { events += "success" }
            override fun onFail(error: TeadsError?) { events += "fail" }
        }
        delegate.adInQueueFailListener = EasyAdInQueueFailListener { events += "queue" }

        delegate.activate()
        // Runs what is queued on the main looper, where the failure callbacks are expected to
        // arrive.
        shadowOf(Looper.getMainLooper()).idle()
        // Order matters: the ad listener is expected to hear of the failure before the queue
        // listener.
        assertEquals(listOf("fail", "queue"), events)

        delegate.hide()
        assertEquals(View.GONE, container.visibility)
    }
}
