package com.gardenor.puresoclesdk.model.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Sponsored block of the home feed: the sponsor's title and logo and its articles.
 */
public class Sponso {
    @SerializedName("title")
    private String title;
    @SerializedName("image")
    private String image;
    @SerializedName("list")
    private List<NewsBase> news;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public List<NewsBase> getNews() {
        return news;
    }
}
