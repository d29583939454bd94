package com.gardenor.webediads.player.models.tags.ga;

import android.util.SparseArray;

/**
 * Stand-in for the maker's legacy video player library (com.gardenor.webediads.player), which can't be had:
 * Google Analytics custom metrics of a hit, by index.
 */
public class CustomMetrics extends SparseArray<String> {
}
