/*
 * Holds one group of search results with its statistics, generic over any Parcelable result type.
 * Writing records the stats, the list size, the runtime class of the first element and then the
 * list; reading follows the same order and uses that class's loader to rebuild the elements.
 */
package com.gardenor.puresoclesdk.model.object.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SearchCategory<T extends Parcelable> implements Parcelable {
    public SearchStats stats;
    public ArrayList<T> results;

    protected SearchCategory(Parcel in) {
        stats = in.readParcelable(SearchStats.class.getClassLoader());
        int listSize = in.readInt();
        // A size of 0 marks a list that was either null or empty when written, so both come back
        // as null.
        if (listSize == 0) {
            results = null;
        } else {
            // The element class is written before the list so its class loader can be used
            Class<T> clazz = (Class<T>) in.readSerializable();
            results = new ArrayList<>(listSize);
            in.readList(results, clazz.getClassLoader());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(stats, flags);
        if (results == null || results.size() == 0) {
            dest.writeInt(0);
        } else {
            dest.writeInt(results.size());
            // Only the first element's class is written, and its loader is then used for the whole
            // list.
            dest.writeSerializable(results.get(0).getClass());
            dest.writeList(this.results);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SearchCategory> CREATOR = new Creator<SearchCategory>() {
        @Override
        public SearchCategory createFromParcel(Parcel in) {
            return new SearchCategory<>(in);
        }

        @Override
        public SearchCategory[] newArray(int size) {
            return new SearchCategory[size];
        }
    };
}
