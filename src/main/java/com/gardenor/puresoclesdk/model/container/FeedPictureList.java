package com.gardenor.puresoclesdk.model.container;

/**
 * One page of the photos of a person.
 */
public class FeedPictureList extends FeedMediaList {
}
