/*
 * Parcelable holder of a social post's type and URL, filled by Gson. The Parcel constructor and
 * writeToParcel handle type then url, and SocialNews appends its own fields after these.
 */
package com.gardenor.puresoclesdk.model.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A social network post: its network ("twitter", "instagram", ...) and its URL.
 */
public class Social implements Parcelable {
    public static final Creator<Social> CREATOR = new Creator<Social>() {
        @Override
        public Social createFromParcel(Parcel in) {
            return new Social(in);
        }

        @Override
        public Social[] newArray(int size) {
            return new Social[size];
        }
    };
    @SerializedName("type")
    private String type;
    @SerializedName("url")
    private String url;

    /**
     * Type is read before url. Subclasses call this first and read their fields after it.
     */
    protected Social(Parcel in) {
        type = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
