package com.gardenor.puresoclesdk.model.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Head of the home feed: a title, a subtitle and the items shown under them.
 */
public class Header<T> {
    @SerializedName("title")
    private String title;
    @SerializedName("subtitle")
    private String subtitle;
    @SerializedName("datas")
    private List<T> datas;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<T> getDatas() {
        return datas;
    }
}
