// Stand-in for the Prebid Mobile SDK (not served by any registry here): keeps the GDPR consent values that bid requests would carry.
package org.prebid.mobile;

import androidx.annotation.Nullable;

public final class TargetingParams {
    @Nullable private static Boolean subjectToGDPR;
    @Nullable private static String gdprConsentString;
    @Nullable private static String purposeConsents;

    private TargetingParams() {}

    public static void setSubjectToGDPR(@Nullable Boolean value) {
        subjectToGDPR = value;
    }

    public static void setGDPRConsentString(@Nullable String value) {
        gdprConsentString = value;
    }

    public static void setPurposeConsents(@Nullable String value) {
        purposeConsents = value;
    }
}
