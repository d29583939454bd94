/*
 * Parcelable model of a person or company page, built by Gson from the JSON keys in the
 * annotations and parcelled by hand. The constructor from a Parcel first reads the Entity fields
 * through super, then this class's fields in the same order writeToParcel writes them. The nested
 * Medias and Stats classes follow the same pattern for their own fields.
 */
package com.gardenor.puresoclesdk.model.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Page of a person or company: the entity with its photos and videos, its latest articles, the
 * entities linked to it and, for film people, an allocine reference.
 */
public class People extends Entity {
    /**
     * Rebuilds a People through the protected Parcel constructor, so the reads there must stay in
     * step with writeToParcel.
     */
    public static final Parcelable.Creator<People> CREATOR = new Parcelable.Creator<People>() {
        @Override
        public People createFromParcel(Parcel in) {
            return new People(in);
        }

        @Override
        public People[] newArray(int size) {
            return new People[size];
        }
    };
    @SerializedName("medias")
    private Medias medias;
    @SerializedName("news")
    private List<NewsBase> news;
    @SerializedName("entity_linked")
    private List<Entity> linkedEntities;
    @SerializedName("stats")
    private Stats stats;
    @SerializedName("allocine")
    private String allocine;

    /**
     * Reads must keep the order medias, news, linkedEntities, stats, allocine that writeToParcel
     * writes. Moving or adding a field on one side only shifts every later read.
     */
    protected People(Parcel in) {
        super(in);
        // A null medias written by writeParcelable comes back as null, and a null list written by
        // writeTypedList comes back from createTypedArrayList as null.
        medias = in.readParcelable(Medias.class.getClassLoader());
        news = in.createTypedArrayList(NewsBase.CREATOR);
        linkedEntities = in.createTypedArrayList(Entity.CREATOR);
        stats = in.readParcelable(Stats.class.getClassLoader());
        allocine = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(medias, flags);
        dest.writeTypedList(news);
        dest.writeTypedList(linkedEntities);
        dest.writeParcelable(stats, flags);
        dest.writeString(allocine);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Medias getMedias() {
        return medias;
    }

    public List<NewsBase> getNews() {
        return news;
    }

    public List<Entity> getLinkedEntities() {
        return linkedEntities;
    }

    public Stats getStats() {
        return stats;
    }

    public String getAllocine() {
        return allocine;
    }

    /**
     * The first photos and videos of the person.
     */
    public static class Medias implements Parcelable {
        /**
         * Used both by People's Parcel constructor through readParcelable and by Android when a
         * Medias is parcelled alone.
         */
        public static final Creator<Medias> CREATOR = new Creator<Medias>() {
            @Override
            public Medias createFromParcel(Parcel in) {
                return new Medias(in);
            }

            @Override
            public Medias[] newArray(int size) {
                return new Medias[size];
            }
        };
        @SerializedName("images")
        private ArrayList<Media> images;
        @SerializedName("videos")
        private ArrayList<Media> videos;

        /**
         * Images are read before videos, matching writeToParcel. Each list is null again if it was
         * null when written.
         */
        protected Medias(Parcel in) {
            images = in.createTypedArrayList(Media.CREATOR);
            videos = in.createTypedArrayList(Media.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(images);
            dest.writeTypedList(videos);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public ArrayList<Media> getImages() {
            return images;
        }

        public ArrayList<Media> getVideos() {
            return videos;
        }
    }

    /**
     * Counts over all the person's medias, not only those in {@link Medias}.
     */
    public static class Stats implements Parcelable {
        public static final Creator<Stats> CREATOR = new Creator<Stats>() {
            @Override
            public Stats createFromParcel(Parcel in) {
                return new Stats(in);
            }

            @Override
            public Stats[] newArray(int size) {
                return new Stats[size];
            }
        };
        /**
         * A reply without nb_images leaves the default 0, so 0 does not tell a missing count apart
         * from an empty one.
         */
        @SerializedName("nb_images")
        private int nbImages;

        protected Stats(Parcel in) {
            nbImages = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(nbImages);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public int getNbImages() {
            return nbImages;
        }
    }
}
