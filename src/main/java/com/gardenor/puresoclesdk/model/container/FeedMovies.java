/*
 * Gson reads the reply's "list" array into movies; a reply without that key leaves it null.
 */
package com.gardenor.puresoclesdk.model.container;

import com.google.gson.annotations.SerializedName;
import com.gardenor.puresoclesdk.model.object.Movie;

import java.util.List;

/**
 * One page of movies.
 */
public class FeedMovies extends Feed {
    @SerializedName("list")
    private List<Movie> movies;

    public List<Movie> getMovies() {
        return movies;
    }
}
