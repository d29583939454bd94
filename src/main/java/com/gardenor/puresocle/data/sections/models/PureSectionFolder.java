/*
 * List section with no data of its own that marks the place of the folder view, type
 * R.id.sections_folder. Its parcel form is only the position written by PureSection, which the
 * Parcel constructor reads back for CREATOR.
 */
package com.gardenor.puresocle.data.sections.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardenor.puresocle.R;

/**
 * The folder block of a list.
 */
public class PureSectionFolder extends PureSection {

    public PureSectionFolder(int position) {
        super(position);
    }

    @Override
    public int getViewType() {
        return R.id.sections_folder;
    }

    protected PureSectionFolder(Parcel in) {
        // Nothing beyond the position is parcelled, so reading ends with the base class.
        super(in);
    }

    public static final Parcelable.Creator<PureSectionFolder> CREATOR = new Parcelable.Creator<PureSectionFolder>() {
        @Override
        public PureSectionFolder createFromParcel(Parcel source) {
            return new PureSectionFolder(source);
        }

        @Override
        public PureSectionFolder[] newArray(int size) {
            return new PureSectionFolder[size];
        }
    };
}
