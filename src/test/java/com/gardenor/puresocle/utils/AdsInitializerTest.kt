/*
 * Checks that AdsInitializer.create deletes the cache directory named "webview_" followed by the
 * current process name, and leaves other cache directories in place.
 */
package com.gardenor.puresocle.utils

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdsInitializerTest {

    @Test
    fun startRemovesThisProcessWebViewDirectories() {
        val context: Context = ApplicationProvider.getApplicationContext()
        val own = File(context.cacheDir, "webview_${Application.getProcessName()}").apply { mkdirs() }
        // Putting a file inside the directory means it can only disappear if the deletion also
        // removes what it holds.
        File(own, "Cookies").writeText("c")
        val other = File(context.cacheDir, "images").apply { mkdirs() }

        AdsInitializer().create(context)
        // The test waits up to about 3 s, in 10 ms steps that stop once the directory is gone, so
        // deletion that happens away from this thread is still seen.
        repeat(300) { if (own.exists()) Thread.sleep(10) }

        assertFalse(own.exists())
        assertTrue(other.exists())
    }
}
