package com.gardenor.puresoclesdk.model.object.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * founds is the server's total of hits for the category, not the size of the returned page.
 */
public class SearchStats implements Parcelable {
    public int founds;

    protected SearchStats(Parcel in) {
        founds = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(founds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SearchStats> CREATOR = new Creator<SearchStats>() {
        @Override
        public SearchStats createFromParcel(Parcel in) {
            return new SearchStats(in);
        }

        @Override
        public SearchStats[] newArray(int size) {
            return new SearchStats[size];
        }
    };
}
