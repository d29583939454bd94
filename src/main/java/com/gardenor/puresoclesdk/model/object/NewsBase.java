/*
 * Summary form of an article (title, surtitle, url, tags, linked entity ids, sponsor flag) built
 * on UpdatableMediasEntity, which supplies id and medias. Equality depends on the id alone.
 * Parcelling writes the superclass part first, then these fields in a fixed order that the Parcel
 * constructor mirrors.
 */
package com.gardenor.puresoclesdk.model.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.gardenor.puresoclesdk.model.object.shared.UpdatableMediasEntity;

import java.util.ArrayList;
import java.util.List;

public class NewsBase extends UpdatableMediasEntity {

    public static final Creator<NewsBase> CREATOR = new Creator<NewsBase>() {
        @Override
        public NewsBase createFromParcel(Parcel in) {
            return new NewsBase(in);
        }

        @Override
        public NewsBase[] newArray(int size) {
            return new NewsBase[size];
        }
    };
    @SerializedName("entity_linked")
    public List<Long> linkedEntities;
    @SerializedName("title")
    public String title;
    @SerializedName("surtitle")
    public String surTitle;
    public String url;
    @SerializedName("tags")
    public List<Tag> tags;
    @SerializedName("isSponsor")
    public boolean isSponsor;

    protected NewsBase(Parcel in) {
        super(in);
        title = in.readString();
        surTitle = in.readString();
        url = in.readString();
        linkedEntities = new ArrayList<Long>();
        // Entity ids come back as boxed Long values through Parcel's generic list reading.
        in.readList(linkedEntities, List.class.getClassLoader());
        tags = in.createTypedArrayList(Tag.CREATOR);
        // The sponsor flag travels as one byte: 1 for true, 0 for false.
        isSponsor = in.readByte() != 0;
    }

    public String getTitle() {
        return title;
    }

    public String getSurTitle() {
        return surTitle;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public List<Long> getLinkedEntities() {
        return linkedEntities;
    }

    public boolean getSponsor() {
        return isSponsor;
    }

    public NewsBase() {
    }

    public NewsBase(long id) {
        super(id);
    }

    /**
     * Wraps the single media in a new one-element list and assigns it to the inherited medias.
     */
    public NewsBase(long id, String title, Media media) {
        super();
        this.id = id;
        this.title = title;
        ArrayList<Media> mediaList = new ArrayList<>();
        mediaList.add(media);
        medias = mediaList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(surTitle);
        dest.writeString(url);
        dest.writeList(linkedEntities);
        dest.writeTypedList(tags);
        dest.writeByte((byte) (isSponsor ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public NewsBase(long id, String title) {
        this.id = id;
        this.title = title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof NewsBase && ((NewsBase) o).getId() == this.getId();
    }

}
