// Stand-in for the Criteo publisher SDK (not served by any registry here): a banner size in dp.
package com.criteo.publisher.model;

public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
