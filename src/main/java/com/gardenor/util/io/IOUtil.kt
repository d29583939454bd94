/*
 * Reads text, formats byte counts and copies between streams, files, readers and writers. The copy
 * helpers turn IOExceptions raised while copying into false, and the nullable copy overloads
 * return false when either side is null.
 */
@file:JvmName("IOUtil")

package com.gardenor.util.io

import android.content.Context
import android.content.res.Resources
import androidx.annotation.RawRes
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.Reader
import java.io.Writer
import java.util.Locale

fun convertStreamToString(inputStream: InputStream?): String? =
    inputStream.asString()

/**
 * Read a stream and return a read string.
 *  Also, close the stream
 */
fun InputStream?.asString(): String? {
    var str: String? = null

    if (this != null) {
        // The stream is read as UTF-8, not the platform charset, and use closes the reader and the
        // stream even if reading fails.
        InputStreamReader(this, Charsets.UTF_8).use {
            str = it.readText()
        }
    }

    return str
}

fun Resources.getRawString(@RawRes rawRes: Int): String? = openRawResource(rawRes).asString()

fun Context.getRawTextFile(@RawRes rawRes: Int) = resources.getRawString(rawRes)

@JvmOverloads
fun humanReadableByteCount(bytes: Long, si: Boolean, locale: Locale = Locale.getDefault(), ): String {
    val unit = if (si) 1000 else 1024
    if (bytes < unit) return "$bytes B"
    // exp is the power of the unit that the value reaches. For example, 1,500,000 bytes with si
    // gives log(1.5e6)/log(1000) ≈ 2.06, so exp is 2.
    val exp = (Math.log(bytes.toDouble()) / Math.log(unit.toDouble())).toInt()
    // The prefix string is indexed from 1, so exp 2 picks M, and the binary form appends i, as in
    // MiB.
    val pre = (if (si) "kMGTPE" else "KMGTPE").get(exp-1).toString() + (if (si) "" else "i")
    // For the example above this prints 1.5 MB, with the locale deciding the decimal separator.
    return String.format(locale, "%.1f %sB", bytes / Math.pow(unit.toDouble(), exp.toDouble()), pre)
}


fun copy(from: InputStream?, to: OutputStream?) = from != null
    && to != null
    && from.safeCopyTo(to)

fun InputStream.safeCopyTo(out: OutputStream): Boolean = try {
    use { input ->
        out.use { output ->
            input.copyTo(output)
        }
    }
    true
} catch (e: IOException) {
    false
}

@Throws(FileNotFoundException::class)
fun InputStream.safeCopyTo(file: File) = safeCopyTo(FileOutputStream(file))
@Throws(FileNotFoundException::class)
fun File.safeCopyTo(out: OutputStream) = FileInputStream(this).safeCopyTo(out)
fun copy(from: File?, to: File?) = from != null
    && to != null
    && from.safeCopyTo(to)

fun File.safeCopyTo(dest: File): Boolean {
    try {
        // An existing destination is reused, and a missing one is created first so that canWrite
        // below can succeed.
        if (!dest.exists() && !dest.createNewFile()) {
            return false
        }
    } catch (ignored: Exception) {
        return false
    }
    try {
        if (canRead() && dest.canWrite()) {
            // The whole source is copied from position 0 in one transferFrom call, and use closes
            // both channels.
            FileInputStream(this).channel.use { input ->
                FileOutputStream(dest).channel.use { output ->
                    output.transferFrom(input, 0, input.size())
                }
            }
            return true
        }
        return false
    } catch (ignored: IOException) {
        return false
    }
}

fun copy(from: Reader?, to: Writer?) = from != null
    && to != null
    && from.safeCopyTo(to)

fun Reader.safeCopyTo(out: Writer): Boolean = try {
    use { input ->
        out.use { output ->
            input.copyTo(output)
        }
    }
    true
} catch (e: IOException) {
    false
}

/**
 * Any exception from close is swallowed, and a null receiver does nothing.
 */
fun Closeable?.closeQuietly() {
    return if (this != null) {
        try {
            close()
        } catch (ex: Exception) {
        }
    } else {
    }
}
