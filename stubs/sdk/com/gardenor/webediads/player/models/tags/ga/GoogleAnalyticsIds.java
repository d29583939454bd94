package com.gardenor.webediads.player.models.tags.ga;

/**
 * Stand-in for the maker's legacy video player library (com.gardenor.webediads.player), which can't be had:
 * the custom dimension and metric indexes of the player's hits.
 */
public class GoogleAnalyticsIds {
    private final CustomDimensionsIds dimensionsIds;
    private final CustomMetricsIds metricsIds;

    public GoogleAnalyticsIds(CustomDimensionsIds dimensionsIds, CustomMetricsIds metricsIds) {
        this.dimensionsIds = dimensionsIds;
        this.metricsIds = metricsIds;
    }

    public CustomDimensionsIds getDimensionsIds() {
        return dimensionsIds;
    }

    public CustomMetricsIds getMetricsIds() {
        return metricsIds;
    }
}
