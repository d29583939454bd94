/*
 * Extends the parent news model with a title taken from the JSON key "theme" and a subtitle from
 * "tease", parcelling the subtitle after the parent's fields.
 */
package com.gardenor.puresoclesdk.model.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Teaser extends NewsBase {
    public static final Parcelable.Creator<Teaser> CREATOR = new Parcelable.Creator<Teaser>() {
        @Override
        public Teaser createFromParcel(Parcel in) {
            return new Teaser(in);
        }

        @Override
        public Teaser[] newArray(int size) {
            return new Teaser[size];
        }
    };
    /**
     * Gson fills title from the "theme" key, not a "title" key.
     */
    @SerializedName("theme")
    private String title;
    @SerializedName("tease")
    private String subtitle;

    /**
     * Parent fields are read first and the subtitle last, mirroring writeToParcel; title is not
     * part of the parcel.
     */
    protected Teaser(Parcel in) {
        super(in);
        subtitle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(subtitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
