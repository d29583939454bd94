/*
 * Checks that getAdvertisingIdInfoTask fails with EasyNoAdvertisingInfoIdAvailable, wrapped by the
 * future in an ExecutionException, when no advertising id source is available.
 */
package com.gardenor.core.ads.util

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdIdentifierUtilTest {

    @Test
    fun withNeitherProviderTheTaskFailsWithNoAdvertisingId() {
        val context: Context = ApplicationProvider.getApplicationContext()
        // The 5 s timeout keeps the test from hanging, and runCatching turns the failure into a
        // value that can be inspected.
        val failure = runCatching { context.getAdvertisingIdInfoTask().get(5, TimeUnit.SECONDS) }.exceptionOrNull()

        // The AndroidX client has no provider, then Play services is absent too.
        assertTrue(failure is ExecutionException && failure.cause is EasyNoAdvertisingInfoIdAvailable)
        // The inner error must keep its own cause, the failure that led to it.
        assertTrue(failure!!.cause!!.cause != null)
    }
}
