package com.gardenor.puresoclesdk.model.container;

import com.google.gson.annotations.SerializedName;
import com.gardenor.puresoclesdk.model.object.Entity;

import java.util.List;

/**
 * One page of the people whose birthday comes next.
 */
public class FeedBirthday extends Feed {
    @SerializedName("list")
    private List<Entity> entities;

    public List<Entity> getEntities() {
        return entities;
    }
}
