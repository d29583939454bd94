/*
 * Gson reads the reply's "list" array into socialNews; when the key is absent the getter returns
 * null.
 */
package com.gardenor.puresoclesdk.model.container;

import com.google.gson.annotations.SerializedName;
import com.gardenor.puresoclesdk.model.object.SocialNews;

import java.util.List;

/**
 * One page of social network posts.
 */
public class FeedSocialNewsList extends Feed {
    @SerializedName("list")
    private List<SocialNews> socialNews;

    public List<SocialNews> getSocialNews() {
        return socialNews;
    }
}
