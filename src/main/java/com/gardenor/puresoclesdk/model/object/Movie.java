/*
 * A film read by Gson from the listing JSON and passed between screens as a Parcel. The id is
 * written first and the three strings follow in a fixed order that the constructor reads back.
 */
package com.gardenor.puresoclesdk.model.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A film of the cinema listings. The image URL may hold "r_[WBFORMAT]/", which the client replaces
 * with the poster size it wants.
 */
public class Movie implements Parcelable {
    public static final Creator<Movie> CREATOR = new Creator<Movie>() {
        @Override
        public Movie createFromParcel(Parcel in) {
            return new Movie(in);
        }

        @Override
        public Movie[] newArray(int size) {
            return new Movie[size];
        }
    };
    /**
     * Stays 0 when the reply has no id key, since Gson leaves absent primitives at their default.
     */
    @SerializedName("id")
    private long id;
    @SerializedName("title")
    private String title;
    @SerializedName("image")
    private String image;
    @SerializedName("director")
    private String director;

    protected Movie(Parcel in) {
        // Reads in the order writeToParcel writes: id, title, image, director. Any change must be
        // made on both sides, or the strings land in the wrong fields.
        id = in.readLong();
        title = in.readString();
        image = in.readString();
        director = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        // Each string may be null; writeString and readString keep null as null.
        dest.writeString(title);
        dest.writeString(image);
        dest.writeString(director);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getDirector() {
        return director;
    }
}
