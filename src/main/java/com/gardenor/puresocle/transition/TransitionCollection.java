package com.gardenor.puresocle.transition;

/**
 * Names of the views shared between two screens in a transition.
 */
public final class TransitionCollection {

    /**
     * The picture of a person, from its cell to the header of its page.
     */
    public static final String IMAGE = "image";

    private TransitionCollection() {
    }
}
