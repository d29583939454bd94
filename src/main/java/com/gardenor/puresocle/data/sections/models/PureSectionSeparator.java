/*
 * Models a separator row of a sectioned list. It holds the row position given to PureSection and a
 * colour int, and it reports the separator view-holder id as its view type. It is parcelled by
 * writing the base fields first and then the colour, and the Parcel constructor reads them back in
 * that same order.
 */
package com.gardenor.puresocle.data.sections.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardenor.puresocle.R;

/**
 * A separator line under a section, in the given colour.
 */
public class PureSectionSeparator extends PureSection {

    /**
     * Colour int, copied unchanged into the parcel and back out of it.
     */
    private int mColor;

    public PureSectionSeparator(int position, int color) {
        super(position);
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    @Override
    public int getViewType() {
        return R.id.separator_view_holder;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields, so the Parcel constructor must read it after super(in).
        dest.writeInt(mColor);
    }

    protected PureSectionSeparator(Parcel in) {
        // Must come first because the base fields come before the colour in the parcel.
        super(in);
        mColor = in.readInt();
    }

    public static final Parcelable.Creator<PureSectionSeparator> CREATOR = new Parcelable.Creator<PureSectionSeparator>() {
        @Override
        public PureSectionSeparator createFromParcel(Parcel source) {
            return new PureSectionSeparator(source);
        }

        @Override
        public PureSectionSeparator[] newArray(int size) {
            return new PureSectionSeparator[size];
        }
    };
}
