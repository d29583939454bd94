/*
 * Holds a tag's colour strings from JSON, plus a drawable resource id that the code sets by hand.
 * Gson fills the three colour fields and skips the transient one. Parcelling carries all four, so
 * a resource id set before the object is passed along survives the trip.
 */
package com.gardenor.puresoclesdk.model.object.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Colours (as strings) of a tag's sections. backgroundResources is a drawable the app picks for
 * the tag; it is not part of the JSON.
 */
public class TagTheme implements Parcelable {
    public static final Creator<TagTheme> CREATOR = new Creator<TagTheme>() {
        @Override
        public TagTheme createFromParcel(Parcel in) {
            return new TagTheme(in);
        }

        @Override
        public TagTheme[] newArray(int size) {
            return new TagTheme[size];
        }
    };
    @SerializedName("background_color")
    private String backgroundColor;
    @SerializedName("title_color")
    private String titleColor;
    @SerializedName("date_color")
    private String dateColor;

    /**
     * Transient, so Gson neither reads nor writes it. After JSON parsing, and after the public
     * constructor, it is 0 until setBackgroundResources is called.
     */
    private transient int backgroundResources;

    /**
     * Builds a theme in code rather than from JSON. The resource id starts at 0.
     */
    public TagTheme(String backgroundColor, String titleColor, String dateColor) {
        this.backgroundColor = backgroundColor;
        this.titleColor = titleColor;
        this.dateColor = dateColor;
    }

    /**
     * The three colours come first, then the resource int, in writeToParcel's order.
     */
    protected TagTheme(Parcel in) {
        backgroundColor = in.readString();
        titleColor = in.readString();
        dateColor = in.readString();
        backgroundResources = in.readInt();
    }

    /**
     * The int is written last even though Gson ignores it, so a set resource id is kept across a
     * Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(backgroundColor);
        dest.writeString(titleColor);
        dest.writeString(dateColor);
        dest.writeInt(backgroundResources);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getDateColor() {
        return dateColor;
    }

    public int getBackgroundResources() {
        return backgroundResources;
    }

    public void setBackgroundResources(int backgroundResources) {
        this.backgroundResources = backgroundResources;
    }
}
