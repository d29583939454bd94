package com.gardenor.puresocle.data.ads.admob;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * A native ad as an item of a parcelable list of news. The ad itself lives only in memory: a
 * parcelled copy comes back without it.
 */
public class AdMobNativeAdResponse implements Parcelable {

    public NativeAd ad;

    public AdMobNativeAdResponse(NativeAd ad) {
        this.ad = ad;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<AdMobNativeAdResponse> CREATOR = new Creator<AdMobNativeAdResponse>() {
        @Override
        public AdMobNativeAdResponse createFromParcel(Parcel source) {
            return new AdMobNativeAdResponse(null);
        }

        @Override
        public AdMobNativeAdResponse[] newArray(int size) {
            return new AdMobNativeAdResponse[size];
        }
    };
}
