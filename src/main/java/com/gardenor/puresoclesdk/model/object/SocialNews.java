/*
 * Extends Social with the post's id, text, image and publication date. Parcelling runs the Social
 * fields first through super, then id, text, image and datePublished in the same order on both
 * sides.
 */
package com.gardenor.puresoclesdk.model.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A social network post of a listing: the post's network and URL, with its text, image and date.
 */
public class SocialNews extends Social {
    public static final Parcelable.Creator<SocialNews> CREATOR = new Parcelable.Creator<SocialNews>() {
        @Override
        public SocialNews createFromParcel(Parcel in) {
            return new SocialNews(in);
        }

        @Override
        public SocialNews[] newArray(int size) {
            return new SocialNews[size];
        }
    };
    @SerializedName("id")
    private long id;
    @SerializedName("text")
    private String text;
    @SerializedName("image")
    private String image;
    /**
     * A long that stays 0 when the reply has no date_published.
     */
    @SerializedName("date_published")
    private long datePublished;

    /**
     * The Social fields must be read before this class's own. Swapping the two steps would read
     * type and url from the id's bytes.
     */
    protected SocialNews(Parcel in) {
        super(in);
        id = in.readLong();
        text = in.readString();
        image = in.readString();
        datePublished = in.readLong();
    }

    /**
     * Mirrors the constructor exactly. Any new field must go at the same place on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(id);
        dest.writeString(text);
        dest.writeString(image);
        dest.writeLong(datePublished);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public long getDatePublished() {
        return datePublished;
    }
}
