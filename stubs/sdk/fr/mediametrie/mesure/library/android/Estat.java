// Stand-in for the Médiamétrie eStat measurement SDK (not served by any registry here): hands out
// taggers whose hits go nowhere, as there is no measurement server; in debug mode each is logged.
package fr.mediametrie.mesure.library.android;

import android.content.Context;
import android.util.Log;

public final class Estat {
    static final String TAG = "Estat";
    private static String deviceId;
    private static boolean debug;

    private Estat() {}

    public static void init(Context context, String deviceId, boolean debug) {
        Estat.deviceId = deviceId;
        Estat.debug = debug;
    }

    public static EstatAudienceTagger getAudience(String serial, String customData) {
        return new EstatAudienceTagger(serial, customData);
    }

    public static EstatStreamingTagger getStreaming(String serial, String mediaName, int mediaVolume, String mediaUrl,
            int mediaLength, EstatStreamingTagger.StreamingType streamingType, EstatStreamingTagger.PositionCallback positionCallback,
            EstatStreamingTagger.StreamingConfig config, EstatStreamingTagger.ConsentType consentType) {
        return new EstatStreamingTagger(serial, mediaName, mediaVolume, mediaUrl, mediaLength, streamingType,
                positionCallback, config, consentType);
    }

    static void send(String serial, String hit) {
        if (debug) Log.d(TAG, "serial " + serial + ", device " + deviceId + ": " + hit);
    }
}
