// Stand-in for the Didomi consent SDK (not served by any registry here): code run once the SDK is ready.
package io.didomi.sdk.functionalinterfaces;

public interface DidomiCallable {
    void call();
}
