package com.gardenor.puresocle.fragments.article.interfaces;

/**
 * Told by a BodyView once every block of the article body is attached.
 */
public interface BlocksInterface {

    void onBlocksLoaded();
}
