// Stand-in for the Prebid Mobile SDK (not served by any registry here): why a Prebid creative's size was not found.
package org.prebid.mobile.addendum;

public final class PbFindSizeError {
    private final String description;

    PbFindSizeError(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "PbFindSizeError: " + description;
    }
}
