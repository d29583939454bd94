/*
 * Parcelable author record filled by Gson from id, firstname, lastname, picture and description.
 * The Parcel constructor reads these five fields in exactly the order writeToParcel writes them,
 * so the two must change together.
 */
package com.gardenor.puresoclesdk.model.object.author;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The journalist who signs an article.
 */
public class Author implements Parcelable {
    public static final Creator<Author> CREATOR = new Creator<Author>() {
        @Override
        public Author createFromParcel(Parcel in) {
            return new Author(in);
        }

        @Override
        public Author[] newArray(int size) {
            return new Author[size];
        }
    };
    /**
     * Stays 0 when the JSON has no id.
     */
    @SerializedName("id")
    private long id;
    @SerializedName("firstname")
    private String firstname;
    @SerializedName("lastname")
    private String lastname;
    @SerializedName("picture")
    private String picture;
    @SerializedName("description")
    private String description;

    /**
     * The read order id, firstname, lastname, picture, description mirrors writeToParcel. Any of
     * the strings may come back null if it was null when written.
     */
    protected Author(Parcel in) {
        id = in.readLong();
        firstname = in.readString();
        lastname = in.readString();
        picture = in.readString();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(firstname);
        dest.writeString(lastname);
        dest.writeString(picture);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getPicture() {
        return picture;
    }

    public String getDescription() {
        return description;
    }
}
