// Stand-in for the Batch push SDK (not served by any registry here): an in-app message and its custom payload (no server sends any here).
package com.batch.android;

import org.json.JSONObject;

public final class BatchInAppMessage {
    private final JSONObject customPayload;

    BatchInAppMessage(JSONObject customPayload) {
        this.customPayload = customPayload;
    }

    public JSONObject getCustomPayload() {
        return customPayload;
    }
}
