// Stand-in for the Prebid Mobile SDK (not served by any registry here): hears how a demand request ended.
package org.prebid.mobile;

public interface OnCompleteListener {
    void onComplete(ResultCode resultCode);
}
