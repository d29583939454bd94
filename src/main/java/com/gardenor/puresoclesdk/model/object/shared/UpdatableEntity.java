/*
 * Base model holding publication and update timestamps from JSON, parcelled as two longs;
 * subclasses call super in both parcel paths, so these two values lead their parcel layout.
 */
package com.gardenor.puresoclesdk.model.object.shared;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UpdatableEntity implements Parcelable {

    @SerializedName("date_published")
    public long datePublished;
    @SerializedName("date_updated")
    public long dateUpdated;

    /**
     * Leaves both timestamps at 0 until Gson or a caller sets them.
     */
    public UpdatableEntity() {
    }

    protected UpdatableEntity(Parcel in) {
        datePublished = in.readLong();
        dateUpdated = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(datePublished);
        dest.writeLong(dateUpdated);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getDatePublished() {
        return datePublished;
    }

    public long getDateUpdated() {
        return dateUpdated;
    }
}
