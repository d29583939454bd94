/*
 * Gson-mapped container for a home feed response: it extends Feed with the news list, teasers, a
 * typed header, the "birthdays" entities, a sponsor, top social news, a news toaster and audience
 * data. Gson fills the fields by their @SerializedName keys, and callers read them back through
 * the getters. After deserialization, only the sponsor and the news list can be changed.
 */
package com.gardenor.puresoclesdk.model.container;

import com.google.gson.annotations.SerializedName;
import com.gardenor.puresoclesdk.model.object.Audience;
import com.gardenor.puresoclesdk.model.object.Entity;
import com.gardenor.puresoclesdk.model.object.Header;
import com.gardenor.puresoclesdk.model.object.HomeNewsToaster;
import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.gardenor.puresoclesdk.model.object.SocialNews;
import com.gardenor.puresoclesdk.model.object.Sponso;
import com.gardenor.puresoclesdk.model.object.Teaser;

import java.util.List;

/**
 * T only types the header; no other field depends on it.
 */
public class FeedHome<T> extends Feed {
    @SerializedName("list")
    private List<NewsBase> news;
    @SerializedName("teasers")
    private List<Teaser> teasers;
    @SerializedName("header")
    private Header<T> header;
    @SerializedName("birthdays")
    private List<Entity> birthdays;
    @SerializedName("sponso")
    private Sponso sponso;
    @SerializedName("topsocialnews")
    private List<SocialNews> socialnews;
    @SerializedName("newstoaster")
    private HomeNewsToaster homenewstoaster;
    @SerializedName("audience")
    private Audience audience;

    /**
     * Returns the list mapped from the "birthdays" key.
     */
    public List<Entity> getEntities() {
        return birthdays;
    }

    public List<NewsBase> getNews() {
        return news;
    }

    public List<Teaser> getTeasers() {
        return teasers;
    }

    public Header<T> getHeader() {
        return header;
    }

    public Sponso getSponso() {
        return sponso;
    }

    public HomeNewsToaster getHomeNewsToaster() {
        return homenewstoaster;
    }

    public List<SocialNews> getSocialNews() {
        return socialnews;
    }

    public void setSponso(Sponso sponso) {
        this.sponso = sponso;
    }

    public Audience getAudience() {
        return audience;
    }

    /**
     * Replaces the contents in place rather than the reference, so a list obtained earlier from
     * getNews sees the new items. news must already be non-null, for example after
     * deserialization.
     */
    public void setNews(List<NewsBase> newsList) {
        news.clear();
        news.addAll(newsList);
    }
}
