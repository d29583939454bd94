/*
 * Groups the search results into four typed categories: articles, videos, photos and entities.
 * Each category is parcelled as a nested SearchCategory in a fixed order, so the constructor and
 * writeToParcel must list them identically.
 */
package com.gardenor.puresoclesdk.model.object.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardenor.puresoclesdk.model.object.Entity;
import com.gardenor.puresoclesdk.model.object.Media;
import com.gardenor.puresoclesdk.model.object.NewsBase;

/**
 * Search results by category. A category the reply leaves out is null.
 */
public class Search implements Parcelable {
    /**
     * The type arguments are erased at runtime. After parcelling, each category's contents depend
     * on what SearchCategory writes for itself.
     */
    public SearchCategory<NewsBase> articles;
    public SearchCategory<Media> videos;
    public SearchCategory<Media> photos;
    public SearchCategory<Entity> entities;

    /**
     * All four reads use SearchCategory's class loader and the order articles, videos, photos,
     * entities. A category written as null comes back as null.
     */
    protected Search(Parcel in) {
        articles = in.readParcelable(SearchCategory.class.getClassLoader());
        videos = in.readParcelable(SearchCategory.class.getClassLoader());
        photos = in.readParcelable(SearchCategory.class.getClassLoader());
        entities = in.readParcelable(SearchCategory.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(articles, flags);
        dest.writeParcelable(videos, flags);
        dest.writeParcelable(photos, flags);
        dest.writeParcelable(entities, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Search> CREATOR = new Creator<Search>() {
        @Override
        public Search createFromParcel(Parcel in) {
            return new Search(in);
        }

        @Override
        public Search[] newArray(int size) {
            return new Search[size];
        }
    };
}
