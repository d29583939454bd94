// Stand-in for the Teads SDK (not served by any registry here): what happens to an in-read ad.
package tv.teads.sdk.publisher;

import tv.teads.utils.TeadsError;

/**
 * Here TeadsAd calls only teadsAdWillLoad, teadsAdDidFailLoading and teadsAdDidClean.
 */
public interface TeadsAdListener {
    void teadsAdWillLoad();
    void teadsAdDidLoad();
    void teadsAdDidStart();
    void teadsAdWillTakerOverFullScreen();
    void teadsAdDidTakeOverFullScreen();
    void teadsAdWillDismissFullscreen();
    void teadsAdDidDismissFullscreen();
    void teadsAdDidOpenInternalBrowser();
    void teadsAdDidClickBrowserClose();
    void teadsAdDidFailLoading(TeadsError error);
    void teadsAdWillStop();
    void teadsAdDidStop();
    void teadsAdDidClean();
    void teadsAdSkipButtonTapped();
    void teadsAdWillExpand();
    void teadsAdDidExpand();
    void teadsAdWillCollapse();
    void teadsAdDidCollapse();
    void teadsAdDidPause();
    void teadsAdDidResume();
    void teadsAdDidMute();
    void teadsAdDidUnmute();
    void teadsAdNoSlotAvailable();
}
