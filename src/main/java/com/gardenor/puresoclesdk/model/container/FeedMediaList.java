/*
 * Gson reads the reply's "list" array into medias; FeedPictureList and FeedVideoList reuse this
 * same field.
 */
package com.gardenor.puresoclesdk.model.container;

import com.google.gson.annotations.SerializedName;
import com.gardenor.puresoclesdk.model.object.Media;

import java.util.List;

/**
 * One page of medias (photos or videos).
 */
public class FeedMediaList extends Feed {
    @SerializedName("list")
    private List<Media> medias;

    public List<Media> getMedias() {
        return medias;
    }
}
