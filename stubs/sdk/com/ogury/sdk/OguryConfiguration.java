// Stand-in for the Ogury SDK (not served by any registry here): the asset key the SDK starts with.
package com.ogury.sdk;

import android.content.Context;

public final class OguryConfiguration {
    final String assetKey;

    private OguryConfiguration(String assetKey) {
        this.assetKey = assetKey;
    }

    public static final class Builder {
        private final String assetKey;

        public Builder(Context context, String assetKey) {
            this.assetKey = assetKey;
        }

        public OguryConfiguration build() {
            return new OguryConfiguration(assetKey);
        }
    }
}
