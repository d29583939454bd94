/*
 * Gson fills audiences from the reply's "list" array; the field stays null when the reply has no
 * such key.
 */
package com.gardenor.puresoclesdk.model.container;

import com.google.gson.annotations.SerializedName;
import com.gardenor.puresoclesdk.model.object.Audience;

import java.util.List;

/**
 * One page of TV audience articles.
 */
public class FeedAudienceList extends Feed {
    @SerializedName("list")
    private List<Audience> audiences;

    public List<Audience> getAudiences() {
        return audiences;
    }
}
