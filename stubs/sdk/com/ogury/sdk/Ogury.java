// Stand-in for the Ogury SDK (not served by any registry here): keeps the configuration it is started with; it shows no ads.
package com.ogury.sdk;

import androidx.annotation.Nullable;

public final class Ogury {
    @Nullable private static OguryConfiguration configuration;

    private Ogury() {}

    public static void start(OguryConfiguration value) {
        configuration = value;
    }
}
