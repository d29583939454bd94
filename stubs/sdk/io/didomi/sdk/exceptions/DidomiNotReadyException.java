// Stand-in for the Didomi consent SDK (not served by any registry here): thrown when consent is read before the SDK is initialised.
package io.didomi.sdk.exceptions;

public class DidomiNotReadyException extends Exception {
    public DidomiNotReadyException() {
        super("Didomi SDK is not ready. Use the onReady callback to access this method.");
    }
}
