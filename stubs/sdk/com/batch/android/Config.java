// Stand-in for the Batch push SDK (not served by any registry here): the SDK's settings (its API key).
package com.batch.android;

public final class Config {
    final String apiKey;

    public Config(String apiKey) {
        this.apiKey = apiKey;
    }
}
