package com.gardenor.puresoclesdk.model.object;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A story: an article-like item whose medias are shown one after the other.
 */
public class Story extends NewsBase {
    public static final Parcelable.Creator<Story> CREATOR = new Parcelable.Creator<Story>() {
        @Override
        public Story createFromParcel(Parcel in) {
            return new Story(in);
        }

        @Override
        public Story[] newArray(int size) {
            return new Story[size];
        }
    };

    protected Story(Parcel in) {
        super(in);
    }
}
