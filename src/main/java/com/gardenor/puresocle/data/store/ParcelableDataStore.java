package com.gardenor.puresocle.data.store;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps lists in memory under a token, so screens hand each other big lists by token instead of
 * through their intents.
 */
public class ParcelableDataStore {

    private static ParcelableDataStore instance;
    private final Map<String, List<Parcelable>> mData = new HashMap<>();

    public static synchronized ParcelableDataStore getInstance() {
        if (instance == null) {
            instance = new ParcelableDataStore();
        }
        return instance;
    }

    public synchronized void setData(String token, ArrayList<? extends Parcelable> data) {
        mData.put(token, new ArrayList<Parcelable>(data));
    }

    /**
     * The list stored under the token (an ArrayList), or null when there is none.
     */
    public synchronized List<Parcelable> getData(String token) {
        return mData.get(token);
    }

    public synchronized void clearData(String token) {
        mData.remove(token);
    }
}
