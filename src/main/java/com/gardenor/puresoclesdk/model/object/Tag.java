/*
 * Models a tag that Gson fills from JSON and that can be passed as a Parcelable or written with
 * Java serialization. Identity rests on the numeric id alone: equals, hashCode and toString all
 * use it, so two tags with the same id but different names are interchangeable in sets and as map
 * keys. The counter starts at zero in the name/id constructors, is raised by callers, and is the
 * only thing compareTo orders by. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.gardenor.puresoclesdk.model.object;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.gardenor.puresoclesdk.model.object.config.TagTheme;

import java.io.Serializable;

public class Tag implements Parcelable, Comparable<Tag>, Serializable {

    public static final int BON_PLAN_ID = 614;
    public static final int BEAUTY_ID = 55;
    public static final int FASHION_ID = 272;
    public static final int SPORT_ID = 374;
    public static final int TV_ID = 388;
    public static final int CINEMA_ID = 90;
    public static final int MUSIC_ID = 280;
    public static final int PICTURE_ID = 317;
    public static final int ROYALTY_ID = 164;
    public static final int STAR_CHILDREN_ID = 153;
    public static final int VIDEO_ID = 413;

    public static final int PB_MUSIC_ID = 914;
    public static final int PB_GAMING_ID = 916;
    public static final int PB_TV_ID = 915;
    public static final int PB_BUZZ_ID = 912;
    public static final int PB_CINEMA_SERIES_ID = 911;
    public static final int PB_SPORT_ID = 913;
    public static final int PB_YOUTUBERS_ID = 910;
    public static final int PB_STREET_ZONE_ID = 1011;

    public static final int PM_MEDIAS = 131;
    public static final int PM_BUSINESS_ID = 194;
    public static final int PM_TV_ID = 139;
    public static final int PM_AUDIENCE_ID = 14;
    public static final int PM_SERIES_ID = 199;
    public static final int PM_ZAPPING_ID = 184;

    public static final int PT_FASHION_ID = 2011;
    public static final int PT_WEDDING_ID = 589;
    public static final int PT_HAIRSTYLE_ID = 510;
    public static final int PT_SELECTION_ID = 522;
    public static final int PT_BEAUTY_ID = 2022;
    public static final int PT_JEWELLERY_ID = 2023;

    public static final int PB_NEWS_ID = 40;

    @SerializedName("name")
    private String name;
    @SerializedName("label")
    private String label;
    @SerializedName("id")
    private int id;
    @SerializedName("toIndex")
    private boolean toIndex;
    @SerializedName("theme")
    private TagTheme theme;
    /**
     * Has no explicit JSON name; it drives only the ordering in compareTo, never equality.
     */
    private int counter;

    public Tag(String name, int id) {
        this.id = id;
        this.name = name;
        this.counter = 0;
    }

    public Tag(String name, int id, TagTheme theme) {
        this(name, id);
        this.theme = theme;
    }

    /**
     * Name stays null, so getName falls back to label, which is also null for a tag built this
     * way.
     */
    public Tag(int id) {
        this(null, id);
    }

    /**
     * Order is counter, id, name, label, toIndex as a byte, then theme, matching writeToParcel;
     * changing one side without the other shifts every later field.
     */
    protected Tag(Parcel in) {
        counter = in.readInt();
        id = in.readInt();
        name = in.readString();
        label = in.readString();
        // Any nonzero byte reads back as true; writeToParcel only writes 1 or 0.
        toIndex = in.readByte() != 0;
        theme = in.readParcelable(TagTheme.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(counter);
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(label);
        dest.writeByte((byte) (toIndex ? 1 : 0));
        dest.writeParcelable(theme, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Falls back to the label when no name is set
    public String getName() {
        // TextUtils.isEmpty treats both null and "" as missing, so an empty name also returns the
        // label.
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        return label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    /**
     * Changing the id changes equality and hash code, so a tag already held in a HashSet or used
     * as a map key can no longer be found there.
     */
    public void setTagId(int id) {
        this.id = id;
    }

    public boolean isToIndex() {
        return toIndex;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public void incrementCounter() {
        counter++;
    }

    public TagTheme getTheme() {
        return theme;
    }

    @Override
    public int compareTo(Tag another) {
        // Ascending by counter: counters 3 and 7 give -1, so the lower count sorts first; equal
        // counters give 0 even when the ids differ.
        return getCounter() < another.getCounter() ? -1 : (getCounter() > another.getCounter() ? 1 : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else {
            Tag tag = (Tag) o;
            // Only ids are compared; name, label, theme and counter play no part.
            return getId() == tag.getId();
        }
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        // Prints the bare id, so a tag with id 90 shows as "90".
        return String.valueOf(id);
    }

    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel in) {
            return new Tag(in);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };
}
