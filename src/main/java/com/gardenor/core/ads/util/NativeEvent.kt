package com.gardenor.core.ads.util

import android.view.View

/**
 * Events emitted by loadNativeAd. Only Load carries an ad of type T; the others are typed Nothing,
 * so covariance lets each fit any NativeEvent<T>.
 */
sealed interface NativeEvent<out T> {
    data class Load<T>(val ad: T) : NativeEvent<T>
    data class BannerLoad(val banner: View) : NativeEvent<Nothing>
    data class Error(val adType: String, val error: Throwable?) : NativeEvent<Nothing>
    object NoNative : NativeEvent<Nothing>
    object Click : NativeEvent<Nothing>
    object Closed : NativeEvent<Nothing>
    data class Event(val name: String, val info: String) : NativeEvent<Nothing>
}
