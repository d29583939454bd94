// Stand-in for androidx.ads:ads-identifier (not served by any registry here): an advertising ID and its limit-tracking flag.
package androidx.ads.identifier;

public abstract class AdvertisingIdInfo {
    public abstract String getId();

    public abstract boolean isLimitAdTrackingEnabled();
}
