// Stand-in for the Batch push SDK (not served by any registry here): the payload an opened push puts in its intent, a bundle under "batchPushPayload" holding the "deeplink".
package com.batch.android;

import android.os.Bundle;
import androidx.annotation.Nullable;

public final class BatchPushPayload {
    @Nullable private final String deeplink;

    private BatchPushPayload(@Nullable String deeplink) {
        this.deeplink = deeplink;
    }

    public static BatchPushPayload payloadFromBundle(@Nullable Bundle extras) throws ParsingException {
        Bundle payload = extras == null ? null : extras.getBundle("batchPushPayload");
        if (payload == null) throw new ParsingException("no Batch push payload in the bundle");
        return new BatchPushPayload(payload.getString("deeplink"));
    }

    @Nullable
    String getDeeplink() {
        return deeplink;
    }

    public static final class ParsingException extends Exception {
        ParsingException(String message) {
            super(message);
        }
    }
}
