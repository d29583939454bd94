/*
 * Gson reads the "list" array into news as NewsBase items; a missing key leaves the list null.
 */
package com.gardenor.puresoclesdk.model.container;

import com.google.gson.annotations.SerializedName;
import com.gardenor.puresoclesdk.model.object.NewsBase;

import java.util.List;

/**
 * One page of articles.
 */
public class FeedNewsList extends Feed {
    @SerializedName("list")
    private List<NewsBase> news;

    public List<NewsBase> getNews() {
        return news;
    }
}
