// Stand-in for the Criteo publisher SDK (not served by any registry here): a bid (no bidder answers here, so none is made).
package com.criteo.publisher;

public final class Bid {
    private Bid() {}
}
