package com.gardenor.puresocle.data.sections.models

import android.os.Parcel
import android.os.Parcelable

/**
 * A block of a sectioned list. [position] is where it goes among the list's items, and
 * [viewType] is the RecyclerView view type that shows it.
 */
abstract class PureSection(var position: Int) : Parcelable {

    abstract val viewType: Int

    protected constructor(`in`: Parcel) : this(`in`.readInt())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(position)
    }

    override fun describeContents() = 0
}
