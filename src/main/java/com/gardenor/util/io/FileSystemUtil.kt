/*
 * Reports the free bytes usable at a path, returning 0 when the storage lookup throws an I/O or
 * security error.
 */
@file:JvmName("FileSystemUtil")

package com.gardenor.util.io

import android.content.Context
import android.os.Build
import android.os.storage.StorageManager
import androidx.core.content.ContextCompat
import java.io.File
import java.io.IOException

private const val TAG = "FileSystem"

fun Context.getUsableSpace(path: File): Long = try {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val storageManager =
            ContextCompat.getSystemService(this, StorageManager::class.java)
        // If the storage manager service is unavailable, the elvis operator falls back to the
        // file's own usable space.
        storageManager?.getAllocatableBytes(storageManager.getUuidForPath(path)) ?: path.usableSpace
    } else {
        path.usableSpace
    }
} catch (e: IOException) {
    0L
} catch (e: SecurityException) {
    0L
}
