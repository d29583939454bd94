/*
 * Looks up the device advertising ID on the IO dispatcher. It tries the Jetpack ads-identifier
 * client first and falls back to the Google Play services client on any exception. Both paths map
 * the result into AdvertisingIdInfo. Each throws EasyNoAdvertisingInfoIdAvailable when no ID comes
 * back, which is how the fallback path reports every failure. The Task overloads wrap the suspend
 * call in a ListenableFuture for Java callers, defaulting to GlobalScope.
 */
@file:JvmName("AdIdentifierUtil")

package com.gardenor.core.ads.util

import android.content.Context

import androidx.ads.identifier.AdvertisingIdClient
import androidx.ads.identifier.AdvertisingIdNotAvailableException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.guava.asListenableFuture
import kotlinx.coroutines.guava.await

import com.google.common.util.concurrent.ListenableFuture

private const val TAG = "AdIdentifier"

/**
 * The broad Exception catch also covers the missing-ID exception thrown by the Jetpack path, so
 * that case falls back to Play services too.
 */
suspend fun Context.getAdvertisingIdInfo(): AdvertisingIdInfo =
    try {
        getJetpackAdInfo()
    } catch (e: AdvertisingIdNotAvailableException) {
        getGoogleAdInfo()
    } catch (e: Exception) {
        getGoogleAdInfo()
    }

/**
 * java compatible ListenableFuture getAdvertisingIdInfoTask() fun
 */
fun Context.getAdvertisingIdInfoTask(scope: CoroutineScope = GlobalScope): ListenableFuture<AdvertisingIdInfo> =
    scope.async { getAdvertisingIdInfo() }.asListenableFuture()

private suspend fun Context.getJetpackAdInfo() = withContext(Dispatchers.IO) {
    // Suspends on the Guava future; a null result maps to the missing-ID exception.
    AdvertisingIdClient.getAdvertisingIdInfo(this@getJetpackAdInfo).await()?.let {
        AdvertisingIdInfo(
            id = it.id,
            isLimitAdTrackingEnabled = it.isLimitAdTrackingEnabled
        )
    } ?: throw EasyNoAdvertisingInfoIdAvailable()
}

private suspend fun Context.getGoogleAdInfo() = withContext(Dispatchers.IO) {
    val adInfoId = try {
        // The Play services call blocks, which is why this path also runs on Dispatchers.IO.
        com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(this@getGoogleAdInfo)
    } catch (e: Exception) {
        // Any client error is rethrown with the original exception kept as the cause.
        throw EasyNoAdvertisingInfoIdAvailable(e)
    }

    adInfoId.id?.let {
        AdvertisingIdInfo(
            id = it,
            isLimitAdTrackingEnabled = adInfoId.isLimitAdTrackingEnabled
        )
    } ?: throw EasyNoAdvertisingInfoIdAvailable()
}

/**
 * java compatible ListenableFuture getAdvertisingIdInfoTask() fun
 */
fun Context.getAdvertisingIdInfoTask(): ListenableFuture<AdvertisingIdInfo> =
    getAdvertisingIdInfoTask(GlobalScope)
