/*
 * List section that carries an Audience and is shown with the view type R.id.sections_hearings. It
 * is written to a Parcel as the base position followed by the audience. The Parcel constructor
 * reads them back in that same order, and CREATOR uses it to rebuild the section.
 */
package com.gardenor.puresocle.data.sections.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardenor.puresocle.R;
import com.gardenor.puresoclesdk.model.object.Audience;

/**
 * The TV audience block of a list.
 */
public class PureSectionAudience extends PureSection {

    /**
     * May be null; writeParcelable and readParcelable carry a null value through.
     */
    private Audience mAudience;

    public PureSectionAudience(int position, Audience audience) {
        super(position);
        mAudience = audience;
    }

    public Audience getAudience() {
        return mAudience;
    }

    @Override
    public int getViewType() {
        return R.id.sections_hearings;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base position, so the read in the Parcel constructor must keep the
        // same order.
        dest.writeParcelable(mAudience, flags);
    }

    protected PureSectionAudience(Parcel in) {
        super(in);
        // Uses Audience's class loader to resolve the class of the stored object when reading.
        mAudience = in.readParcelable(Audience.class.getClassLoader());
    }

    public static final Parcelable.Creator<PureSectionAudience> CREATOR = new Parcelable.Creator<PureSectionAudience>() {
        @Override
        public PureSectionAudience createFromParcel(Parcel source) {
            return new PureSectionAudience(source);
        }

        @Override
        public PureSectionAudience[] newArray(int size) {
            return new PureSectionAudience[size];
        }
    };
}
