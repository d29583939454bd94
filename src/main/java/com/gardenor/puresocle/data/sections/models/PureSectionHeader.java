/*
 * List section that marks the place of the header view, type R.id.container_view_holder. Its
 * parcel form is only the position written by PureSection, which the Parcel constructor reads back
 * for CREATOR.
 */
package com.gardenor.puresocle.data.sections.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardenor.puresocle.R;

/**
 * The place of the list's header view.
 */
public class PureSectionHeader extends PureSection {

    public PureSectionHeader(int position) {
        super(position);
    }

    @Override
    public int getViewType() {
        // The section carries only its position and holds none of the header's content.
        return R.id.container_view_holder;
    }

    protected PureSectionHeader(Parcel in) {
        // Nothing beyond the position is parcelled, so reading ends with the base class.
        super(in);
    }

    public static final Parcelable.Creator<PureSectionHeader> CREATOR = new Parcelable.Creator<PureSectionHeader>() {
        @Override
        public PureSectionHeader createFromParcel(Parcel source) {
            return new PureSectionHeader(source);
        }

        @Override
        public PureSectionHeader[] newArray(int size) {
            return new PureSectionHeader[size];
        }
    };
}
