package com.gardenor.puresoclesdk.model.container;

/**
 * One page of the videos of a person.
 */
public class FeedVideoList extends FeedMediaList {
}
