/*
 * Parcelable and Serializable model of a named item with id, name, type, image, biography, birth
 * date, url, top social news and aboSource, filled by Gson or built from an id and optional name.
 * Android parcelling carries all nine fields. Java serialization goes through
 * writeObject/readObject and carries only seven of them. On both paths the reading side must
 * consume values in the order the writing side produced them.
 */
package com.gardenor.puresoclesdk.model.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * Défini l'objet entité
 */
public class Entity implements Parcelable, Serializable {
    public static final Creator<Entity> CREATOR = new Creator<Entity>() {
        @Override
        public Entity createFromParcel(Parcel in) {
            return new Entity(in);
        }

        @Override
        public Entity[] newArray(int size) {
            return new Entity[size];
        }
    };
    @SerializedName("topsocialnews")
    private List<SocialNews> socialnews;
    @SerializedName(value = "id")
    protected long id;
    @SerializedName(value = "name")
    protected String name;
    @SerializedName(value = "type")
    protected String type;
    @SerializedName(value = "image")
    protected String image;
    @SerializedName(value = "bio")
    protected Bio biography;
    @SerializedName(value = "date_of_birth")
    protected String birthday;

    @SerializedName(value = "url")
    protected String url;

    private String aboSource;

    protected Entity(Parcel in) {
        id = in.readLong();
        name = in.readString();
        type = in.readString();
        image = in.readString();
        // The biography is nested as a Parcelable and read with Bio's class loader so its CREATOR
        // can be found.
        biography = in.readParcelable(Bio.class.getClassLoader());
        birthday = in.readString();
        url = in.readString();
        // Written with writeTypedList and read through SocialNews.CREATOR, so a null list
        // round-trips as null.
        socialnews = in.createTypedArrayList(SocialNews.CREATOR);
        aboSource = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(image);
        dest.writeParcelable(biography, flags);
        dest.writeString(birthday);
        dest.writeString(url);
        dest.writeTypedList(socialnews);
        dest.writeString(aboSource);
    }

    /**
     * socialnews and aboSource are left out of the stream, so after readObject they stay null.
     * biography goes in as a nested Serializable Bio.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeLong(id);
        out.writeObject(name);
        out.writeObject(type);
        out.writeObject(image);
        out.writeObject(biography);
        out.writeObject(birthday);
        out.writeObject(url);
    }

    /**
     * Reads the seven values in writeObject order; the String and Bio casts depend on that order.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        id = in.readLong();
        name = (String) in.readObject();
        type = (String) in.readObject();
        image = (String) in.readObject();
        biography = (Bio) in.readObject();
        birthday = (String) in.readObject();
        url = (String) in.readObject();
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public Bio getBiography() {
        return biography;
    }

    public String getName() {
        return name;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getUrl() {
        return url;
    }

    /**
     * All other fields stay null, so getName, getImage and the rest return null until set.
     */
    public Entity(long id) {
        this.id = id;
    }

    public Entity(long id, String name) {
        this(id);
        this.name = name;
    }

    public List<SocialNews> getSocialnews() {
        return socialnews;
    }

    public void setAboSource(String aboSource) {
        this.aboSource = aboSource;
    }

    public String getAboSource() {
        return aboSource;
    }
}
