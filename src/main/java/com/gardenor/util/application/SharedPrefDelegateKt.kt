/*
 * Offers one-line property delegate factories for six preference types, each in three forms. A
 * Context form captures its receiver. Fragment and View forms instead derive the Context from the
 * property owner the first time the property is read or written. Every factory passes file name,
 * key and default unchanged to the matching delegate class, so a null key makes the property name
 * the key.
 */
@file:JvmName("SharedPrefDelegateKt")

package com.gardenor.util.application

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty

/**
 * The owner type T is unconstrained, since the Context comes from this receiver rather than from
 * the object that owns the property.
 */
fun <T> Context.stringPref(
    prefFileName: String? = null,
    key: String? = null,
    defaultValue: String? = null
): ReadWriteProperty<T, String?> =
    StringPrefDelegate(this, prefFileName, key, defaultValue)

/**
 * The receiver itself is unused. The lambda calls requireContext on the owning Fragment at first
 * access, which throws if that Fragment is not attached yet.
 */
fun Fragment.stringPref(
    prefFileName: String? = null,
    key: String? = null,
    defaultValue: String? = null
): ReadWriteProperty<Fragment, String?> =
    StringPrefDelegate({ it.requireContext() }, prefFileName, key, defaultValue)

/**
 * Resolves the Context from the owning View, whose context exists from construction, so access
 * does not depend on attachment.
 */
fun View.stringPref(
    prefFileName: String? = null,
    key: String? = null,
    defaultValue: String? = null
): ReadWriteProperty<View, String?> =
    StringPrefDelegate({ it.context }, prefFileName, key, defaultValue)

/**
 * One delegate instance keeps the preferences file it loaded first, so reusing it for several
 * owners shares that one file.
 */
fun <T> Context.intPref(
    prefFileName: String? = null,
    key: String? = null,
    defaultValue: Int = 0
): ReadWriteProperty<T, Int> =
    IntPrefDelegate(this, prefFileName, key, defaultValue)

fun Fragment.intPref(
    prefFileName: String? = null,
    key: String? = null,
    defaultValue: Int = 0
): ReadWriteProperty<Fragment, Int> =
    IntPrefDelegate({ it.requireContext() }, prefFileName, key, defaultValue)

fun View.intPref(
    prefFileName: String? = null,
    key: String? = null,
    defaultValue: Int = 0
): ReadWriteProperty<View, Int> =
    IntPrefDelegate({ it.context }, prefFileName, key, defaultValue)

/**
 * Uses the secondary constructor of LongPrefDelegate, which wraps this receiver in a lambda that
 * ignores the owner.
 */
fun <T> Context.longPref(
    prefFileName: String? = null,
    key: String? = null,
    defaultValue: Long = 0L
): ReadWriteProperty<T, Long> =
    LongPrefDelegate(this, prefFileName, key, defaultValue)

/**
 * Passes the owner-to-Context lambda straight to the primary constructor of LongPrefDelegate.
 */
fun Fragment.longPref(
    prefFileName: String? = null,
    key: String? = null,
    defaultValue: Long = 0L
): ReadWriteProperty<Fragment, Long> =
    LongPrefDelegate({ it.requireContext() }, prefFileName, key, defaultValue)

fun View.longPref(
    prefFileName: String? = null,
    key: String? = null,
    defaultValue: Long = 0L
): ReadWriteProperty<View, Long> =
    LongPrefDelegate({ it.context }, prefFileName, key, defaultValue)

fun <T> Context.floatPref(
    prefFileName: String? = null,
    key: String? = null,
    defaultValue: Float = 0f
): ReadWriteProperty<T, Float> =
    FloatPrefDelegate(this, prefFileName, key, defaultValue)

fun Fragment.floatPref(
    prefFileName: String? = null,
    key: String? = null,
    defaultValue: Float = 0f
): ReadWriteProperty<Fragment, Float> =
    FloatPrefDelegate({ it.requireContext() }, prefFileName, key, defaultValue)

fun View.floatPref(
    prefFileName: String? = null,
    key: String? = null,
    defaultValue: Float = 0f
): ReadWriteProperty<View, Float> =
    FloatPrefDelegate({ it.context }, prefFileName, key, defaultValue)

/**
 * With no key given, the property name becomes the key, so renaming the property points it at a
 * different entry.
 */
fun <T> Context.boolPref(
    prefFileName: String? = null,
    key: String? = null,
    defaultValue: Boolean = false
): ReadWriteProperty<T, Boolean> =
    BooleanPrefDelegate(this, prefFileName, key, defaultValue)

fun Fragment.boolPref(
    prefFileName: String? = null,
    key: String? = null,
    defaultValue: Boolean = false
): ReadWriteProperty<Fragment, Boolean> =
    BooleanPrefDelegate({ it.requireContext() }, prefFileName, key, defaultValue)

fun View.boolPref(
    prefFileName: String? = null,
    key: String? = null,
    defaultValue: Boolean = false
): ReadWriteProperty<View, Boolean> =
    BooleanPrefDelegate({ it.context }, prefFileName, key, defaultValue)

fun <T> Context.stringSetPref(
    prefFileName: String? = null,
    key: String? = null,
    defaultValue: Set<String> = emptySet()
): ReadWriteProperty<T, Set<String>> =
    StringSetPrefDelegate(this, prefFileName, key, defaultValue)

fun Fragment.stringSetPref(
    prefFileName: String? = null,
    key: String? = null,
    defaultValue: Set<String> = emptySet()
): ReadWriteProperty<Fragment, Set<String>> =
    StringSetPrefDelegate({ it.requireContext() }, prefFileName, key, defaultValue)

/**
 * As with the other View forms, the file is resolved once and then reused for every later read and
 * write.
 */
fun View.stringSetPref(
    prefFileName: String? = null,
    key: String? = null,
    defaultValue: Set<String> = emptySet()
): ReadWriteProperty<View, Set<String>> =
    StringSetPrefDelegate({ it.context }, prefFileName, key, defaultValue)
