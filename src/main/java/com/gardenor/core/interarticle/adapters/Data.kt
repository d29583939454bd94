/*
 * Describes one pager page, either a real dataset item with its dataset index or an ad slot with
 * an optional target.
 */
package com.gardenor.core.interarticle.adapters

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class Data : Parcelable {

    @Parcelize
    data class Real(val dataPosition: Int, val item: Parcelable) : Data()

    @Parcelize
    data class Ad(val targetPosition: Int, val target: String? = null) :
        Data()

}
