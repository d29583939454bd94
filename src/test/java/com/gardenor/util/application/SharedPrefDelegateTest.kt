/*
 * Checks the SharedPreferences property delegates: which file each one reads, which key it uses,
 * its default, and that writing null removes the key.
 */
package com.gardenor.util.application

import android.app.Application
import android.content.Context
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SharedPrefDelegateTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    private class Holder(context: Context) {
        // With a key given and no file, this delegate reads the default preferences, which the
        // test fills beforehand.
        var consent: String? by context.stringPref(key = "IABTCF_TCString")
        // The first argument names the file, and the key falls back to the property name:
        // easy_state_prefs / lastBackgroundTimestamp.
        var lastBackgroundTimestamp by context.longPref("easy_state_prefs")
        // A missing key gives the given default, 2, instead of 0.
        var launches by context.intPref("state", defaultValue = 2)
        var dismissed by context.stringSetPref("state")
    }

    @Test
    fun delegatesUseTheirFileTheKeyOrPropertyNameAndTheirDefault() {
        val defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context)
        defaultPrefs.edit().putString("IABTCF_TCString", "CPx").commit()
        val holder = Holder(context)

        assertEquals("CPx", holder.consent)
        assertEquals(0L, holder.lastBackgroundTimestamp)
        assertEquals(2, holder.launches)
        holder.lastBackgroundTimestamp = 42L
        holder.dismissed = setOf("summer")
        // Setting null removes the key instead of storing an empty value, as the last assertion
        // checks.
        holder.consent = null

        assertEquals(42L, context.getSharedPreferences("easy_state_prefs", Context.MODE_PRIVATE).getLong("lastBackgroundTimestamp", 0))
        // A new Holder reads the set back, so the write reached the stored file.
        assertEquals(setOf("summer"), Holder(context).dismissed)
        assertFalse(defaultPrefs.contains("IABTCF_TCString"))
    }
}
