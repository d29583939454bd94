// Stand-in for the Criteo publisher SDK (not served by any registry here): receives a bid, or null for none.
package com.criteo.publisher;

import androidx.annotation.Nullable;

public interface BidResponseListener {
    void onResponse(@Nullable Bid bid);
}
