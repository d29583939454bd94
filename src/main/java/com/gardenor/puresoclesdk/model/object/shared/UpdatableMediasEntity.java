/*
 * Adds an id, a media list and separate image and video counts to the timestamp base. Its parcel
 * layout is the base timestamps, then id, the media list, the image count and the video count, and
 * the Parcel constructor reads them back in that same order. The counts are plain fields filled
 * from JSON; nothing here derives them from medias or keeps them in step with it.
 */
package com.gardenor.puresoclesdk.model.object.shared;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.gardenor.puresoclesdk.model.object.Media;

import java.util.List;

public class UpdatableMediasEntity extends UpdatableEntity {

    @SerializedName("id")
    public long id;
    @SerializedName("medias")
    public List<Media> medias;
    @SerializedName("nb_images")
    public int nbImages;
    @SerializedName("nb_videos")
    public int nbVideos;

    /**
     * Only the id is set; medias stays null and both counts stay 0 until filled.
     */
    public UpdatableMediasEntity(long id) {
        this.id = id;
    }

    public UpdatableMediasEntity() {
    }

    protected UpdatableMediasEntity(Parcel in) {
        super(in);
        id = in.readLong();
        // Each item is rebuilt with Media.CREATOR; a null list written by writeTypedList comes
        // back as null rather than empty.
        medias = in.createTypedArrayList(Media.CREATOR);
        nbImages = in.readInt();
        nbVideos = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base timestamps must be written first because the Parcel constructor reads them
        // first through super.
        super.writeToParcel(dest, flags);
        dest.writeLong(id);
        dest.writeTypedList(medias);
        dest.writeInt(nbImages);
        dest.writeInt(nbVideos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UpdatableMediasEntity> CREATOR = new Parcelable.Creator<UpdatableMediasEntity>() {
        @Override
        public UpdatableMediasEntity createFromParcel(Parcel in) {
            return new UpdatableMediasEntity(in);
        }

        @Override
        public UpdatableMediasEntity[] newArray(int size) {
            return new UpdatableMediasEntity[size];
        }
    };

    public long getId() {
        return id;
    }

    public int getNbVideos() {
        return nbVideos;
    }

    public List<Media> getMedias() {
        return medias;
    }

    public int getNbImages() {
        return nbImages;
    }
}
