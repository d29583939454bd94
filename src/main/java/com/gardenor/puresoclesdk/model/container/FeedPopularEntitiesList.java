/*
 * Gson reads the "list" array into entities in reply order; without the key, getEntities returns
 * null.
 */
package com.gardenor.puresoclesdk.model.container;

import com.google.gson.annotations.SerializedName;
import com.gardenor.puresoclesdk.model.object.Entity;

import java.util.List;

/**
 * The most followed people, most popular first.
 */
public class FeedPopularEntitiesList extends Feed {
    @SerializedName("list")
    private List<Entity> entities;

    public List<Entity> getEntities() {
        return entities;
    }
}
