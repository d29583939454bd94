// Stand-in for the Prebid Mobile SDK (not served by any registry here): how a demand request ended; with no bidder here, only NO_BIDS.
package org.prebid.mobile;

public enum ResultCode {
    NO_BIDS
}
