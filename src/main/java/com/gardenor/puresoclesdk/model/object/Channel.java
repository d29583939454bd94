/*
 * One channel's row of an audience article, filled by Gson from the JSON keys and passed between
 * components as a Parcel. The constructor reads the four fields in the same order writeToParcel
 * writes them.
 */
package com.gardenor.puresoclesdk.model.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One channel's line of an {@link Audience}: viewers and share of the audience in percent.
 */
public class Channel implements Parcelable {
    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };
    @SerializedName("title")
    private String title;
    @SerializedName("channel_image")
    private String channelImage;
    /**
     * Gson needs a JSON number here; an absent key leaves 0.
     */
    @SerializedName("viewers")
    private long viewers;
    /**
     * Kept as sent, with no scaling in this class; an absent key leaves 0.0.
     */
    @SerializedName("percent")
    private double percent;

    protected Channel(Parcel in) {
        // Order must match writeToParcel: title, image, viewers, percent. Reordering either side
        // shifts every later read and corrupts the values.
        title = in.readString();
        channelImage = in.readString();
        viewers = in.readLong();
        percent = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings survive the round trip, since writeString and readString keep null as null.
        dest.writeString(title);
        dest.writeString(channelImage);
        dest.writeLong(viewers);
        dest.writeDouble(percent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public String getChannelImage() {
        return channelImage;
    }

    public long getViewers() {
        return viewers;
    }

    public double getPercent() {
        return percent;
    }
}
