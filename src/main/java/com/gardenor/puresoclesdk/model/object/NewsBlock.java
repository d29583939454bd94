/*
 * One typed piece of an article body, such as text, medias, a social embed, an author, a folder of
 * linked articles or an INREAD placeholder. The piece's kind is set by the Type enum, which Gson
 * maps from the JSON "type" string. The convenience constructors set one payload field together
 * with its matching type. Parcelling stores the type as its ordinal and the other fields in a
 * fixed order that the Parcel constructor reads back.
 */
package com.gardenor.puresoclesdk.model.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.gardenor.puresoclesdk.model.object.author.Author;

import java.util.ArrayList;

public class NewsBlock implements Parcelable {
    public static final Creator<NewsBlock> CREATOR = new Creator<NewsBlock>() {
        @Override
        public NewsBlock createFromParcel(Parcel in) {
            return new NewsBlock(in);
        }

        @Override
        public NewsBlock[] newArray(int size) {
            return new NewsBlock[size];
        }
    };
    @SerializedName("type")
    private Type type;
    @SerializedName("text")
    private String text;
    @SerializedName("social")
    private Social social;
    @SerializedName("inreadId")
    private String inreadId;
    @SerializedName("news_author")
    private Author author;
    @SerializedName("folder")
    private ArrayList<NewsBase> folder;
    @SerializedName("medias")
    private ArrayList<Media> medias;
    @SerializedName("image")
    private String image;

    @SerializedName("brand")
    private String brand;

    public ArrayList<NewsBase> getFolder() {
        return folder;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public String getBrand() {
        return brand;
    }

    public Author getAuthor() {
        return author;
    }

    public Type getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getInReadId() {
        return inreadId;
    }

    public Social getSocial() {
        return social;
    }

    public ArrayList<Media> getMedias() {
        return medias;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type is stored as its ordinal, with -1 standing for null. Reordering the Type
        // constants changes what stored ordinals decode to.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.text);
        // image and brand are written last, after medias.
        dest.writeParcelable(this.social, 0);
        dest.writeString(this.inreadId);
        dest.writeParcelable(this.author, 0);
        dest.writeTypedList(this.folder);
        dest.writeTypedList(this.medias);
        dest.writeString(this.image);
        dest.writeString(this.brand);
    }

    public NewsBlock() {
    }

    /**
     * Builds a block with no payload, such as the INREAD marker that News inserts into bodies.
     */
    public NewsBlock(Type type) {
        this.type = type;
    }

    /**
     * Any string becomes a TEXT block; News builds every paragraph fragment this way.
     */
    public NewsBlock(String text) {
        this.text = text;
        this.type = Type.TEXT;
    }

    public NewsBlock(Author author) {
        this.author = author;
        this.type = Type.AUTHOR;
    }

    public NewsBlock(ArrayList<NewsBase> folder) {
        this.folder = folder;
        this.type = Type.FOLDER;
    }

    protected NewsBlock(Parcel in) {
        int tmpType = in.readInt();
        // Maps -1 back to null and any other value through Type.values(), so reading depends on
        // the same declaration order the writer used.
        this.type = tmpType == -1 ? null : Type.values()[tmpType];
        this.text = in.readString();
        this.social = in.readParcelable(Social.class.getClassLoader());
        this.inreadId = in.readString();
        this.author = in.readParcelable(Author.class.getClassLoader());
        // Lists come back through the element CREATORs, so a list written as null is read as null.
        this.folder = in.createTypedArrayList(NewsBase.CREATOR);
        this.medias = in.createTypedArrayList(Media.CREATOR);
        this.image = in.readString();
        this.brand = in.readString();
    }

    /***
     * Type of a block in a News body
     */
    public enum Type {
        @SerializedName("text")
        TEXT,
        @SerializedName("medias")
        MEDIAS,
        @SerializedName("social")
        SOCIAL,
        @SerializedName("intro")
        INTRO,
        @SerializedName("header_image")
        HEADER_IMAGE,
        @SerializedName("date")
        DATE,
        @SerializedName("inread")
        INREAD,
        @SerializedName("news_author")
        AUTHOR,
        @SerializedName("riddle")
        RIDDLE,
        @SerializedName("folder")
        FOLDER,
    }

}
