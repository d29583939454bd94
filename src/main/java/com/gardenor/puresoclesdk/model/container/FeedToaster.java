package com.gardenor.puresoclesdk.model.container;

import com.google.gson.annotations.SerializedName;
import com.gardenor.puresoclesdk.model.object.HomeNewsToaster;

import java.util.List;

/**
 * The CRM toasters to show in the given session.
 */
public class FeedToaster extends Feed {
    @SerializedName("list")
    private List<HomeNewsToaster> toasters;

    public List<HomeNewsToaster> getToasters() {
        return toasters;
    }
}
