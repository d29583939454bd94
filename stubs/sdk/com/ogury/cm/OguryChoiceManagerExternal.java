// Stand-in for the Ogury SDK (not served by any registry here): keeps the IAB TCF v2 consent string handed over by the app's CMP.
package com.ogury.cm;

import androidx.annotation.Nullable;

public final class OguryChoiceManagerExternal {
    private OguryChoiceManagerExternal() {}

    public static final class TcfV2 {
        @Nullable private static String consent;

        private TcfV2() {}

        public static void setConsent(@Nullable String iabString) {
            consent = iabString;
        }
    }
}
