/*
 * Gson reads the reply's "list" array into stories, in reply order; a missing key leaves null.
 */
package com.gardenor.puresoclesdk.model.container;

import com.google.gson.annotations.SerializedName;
import com.gardenor.puresoclesdk.model.object.Story;

import java.util.List;

/**
 * Every story, newest first.
 */
public class FeedStoryList extends Feed {
    @SerializedName("list")
    private List<Story> stories;

    public List<Story> getStories() {
        return stories;
    }
}
