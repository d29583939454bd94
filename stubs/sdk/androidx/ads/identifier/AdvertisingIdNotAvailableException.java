// Stand-in for androidx.ads:ads-identifier (not served by any registry here): no advertising ID provider can be used.
package androidx.ads.identifier;

public final class AdvertisingIdNotAvailableException extends Exception {
    public AdvertisingIdNotAvailableException(String message) {
        super(message);
    }
}
