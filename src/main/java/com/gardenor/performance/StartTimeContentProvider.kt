package com.gardenor.performance

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.SystemClock

/**
 * Holds no data: the system creates content providers before the Application, so this one records, in
 * [SystemClock.uptimeMillis], when the process first loaded it and when it was created, as start times for
 * [StartTimeMeasurer]. Declared in the manifest with a high initOrder, to be created first.
 */
class StartTimeContentProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        providerCreateMs = SystemClock.uptimeMillis()
        return false
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

    companion object {
        private val providerClassLoadMs = SystemClock.uptimeMillis()
        private var providerCreateMs = 0L

        fun getProviderClassLoadMs() = providerClassLoadMs

        fun getProviderCreateMs() = providerCreateMs
    }
}
