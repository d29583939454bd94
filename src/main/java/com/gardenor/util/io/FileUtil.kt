@file:JvmName("FileUtil")

package com.gardenor.util.io

import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import androidx.core.os.EnvironmentCompat
import java.io.File
import java.io.IOException

/**
 * Should be the same name than the one used in AndroidManifest for FileProvider
 */
const val FILE_PROVIDER_AUTH_SUFFIX = ".fileprovider"
private const val SHARE_DIR_NAME = "share"
/**
 * Recursively Delete all files in a folder.
 *
 * @param deleteRoot : if True, delete the root dir too.
 */
@JvmOverloads
fun File.deleteRecursively(deleteRoot: Boolean = true) {
    if (!exists()) return
    // walkBottomUp visits children before their parent, so each directory is already empty when it
    // is deleted.
    walkBottomUp().forEach { file ->
        if(file != this || deleteRoot) {
            // The root is visited last and is kept when deleteRoot is false, leaving an empty
            // folder.
            file.delete()
        }
    }
}

/**
 * Compute the total size of the file and children
 */
fun File.computeSize(): Long = walk()
    .filter { it.isFile }
    .sumByLong { it.length() }

/**
 * Sum the values returned by [selector] for each element of the sequence
 */
private inline fun <T> Sequence<T>.sumByLong(selector: (T) -> Long): Long {
    var sum = 0L
    for (element in this) {
        sum += selector(element)
    }
    return sum
}

/**
 * Return true if this File is a parent of another File
 */
fun File.isParent(file: File): Boolean {
    if (!isDirectory) {
        return false
    }
    // Starting from the parent means a directory is never counted as its own parent. Paths are
    // compared as given by File equality, not resolved.
    var parent: File? = file.parentFile
    while (parent != null) {
        if (parent == this) {
            return true
        }
        parent = parent.parentFile
    }
    return false
}

/**
 * Get the share directory
 */
fun Context.getShareDir(): File? {
    var dir = getExternalFilesDir(null)
    if (dir == null || !dir.exists() || Environment.MEDIA_MOUNTED != EnvironmentCompat.getStorageState(
        dir
    )
    ) {
        // Cannot access the SD Card, use the internal storage directory.
        dir = filesDir
    }
    dir = File(dir, SHARE_DIR_NAME)
    // Returns null only when the share folder neither exists nor can be created.
    if (dir.exists() || dir.mkdirs()) {
        return dir
    }
    return null
}

/**
 * Get the file provider authority
 */
fun Context.getFileProviderAuthority() = "$packageName$FILE_PROVIDER_AUTH_SUFFIX"

/**
 * Get the share uri to be used by another apps
 */
@JvmOverloads
@Throws(IOException::class)
fun Context.getShareUri(toShare: File, copyToRightDir: Boolean = true): Uri? = try {
    FileProvider.getUriForFile(
        this,
        getFileProviderAuthority(),
        toShare)
} catch (e: IllegalArgumentException) {
    // getUriForFile throws IllegalArgumentException for files outside the provider's configured
    // paths. The file is then copied into the share folder, overwriting a file of the same name.
    // The result is null when there is no share folder or copyToRightDir is false.
    getShareDir()?.let { shareDir ->
        if(copyToRightDir) {
            File(shareDir, toShare.name).let { newFile ->
                toShare.copyTo(newFile, true)
                FileProvider.getUriForFile(
                    this,
                    getFileProviderAuthority(),
                    newFile)
            }
        } else {
            null
        }
    }
}
