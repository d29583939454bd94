/*
 * Adds a list of channel figures to an article and carries it through a Parcel: the base fields
 * are written or read first, then the channels, in the same order both ways.
 */
package com.gardenor.puresoclesdk.model.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * TV audience article: the figures of each channel for one evening. It opens like any article,
 * by id.
 */
public class Audience extends NewsBase {
    /**
     * Declared here so that unparcelling an Audience builds an Audience instead of the base type.
     */
    public static final Parcelable.Creator<Audience> CREATOR = new Parcelable.Creator<Audience>() {
        @Override
        public Audience createFromParcel(Parcel in) {
            return new Audience(in);
        }

        @Override
        public Audience[] newArray(int size) {
            return new Audience[size];
        }
    };
    @SerializedName("channels")
    private List<Channel> channels;

    protected Audience(Parcel in) {
        super(in);
        // Read after the base fields to match writeToParcel; a null list written by writeTypedList
        // reads back as null.
        channels = in.createTypedArrayList(Channel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(channels);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<Channel> getChannels() {
        return channels;
    }
}
