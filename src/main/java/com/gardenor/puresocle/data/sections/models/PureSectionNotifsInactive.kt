/*
 * A Parcelable section drawn with the R.id.section_notifs_home view type. It carries only its
 * position, which CREATOR rebuilds through the parcel constructor.
 */
package com.gardenor.puresocle.data.sections.models

import android.os.Parcel
import android.os.Parcelable
import com.gardenor.puresocle.R

open class PureSectionNotifsInactive(position: Int) : PureSection(position) {

    override val viewType: Int
        get() = R.id.section_notifs_home

    /**
     * Restores the position from the first int in the parcel, so the parcel must begin with that
     * int.
     */
    protected constructor(`in`: Parcel) : this(`in`.readInt())

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PureSectionNotifsInactive> = object : Parcelable.Creator<PureSectionNotifsInactive> {

            override fun createFromParcel(source: Parcel): PureSectionNotifsInactive {
                return PureSectionNotifsInactive(source)
            }

            override fun newArray(size: Int): Array<PureSectionNotifsInactive?> {
                return arrayOfNulls(size)
            }
        }
    }
}
