// Stand-in for the Criteo publisher SDK (not served by any registry here): an ad placement by its id.
package com.criteo.publisher.model;

public abstract class AdUnit {
    private final String adUnitId;

    protected AdUnit(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
