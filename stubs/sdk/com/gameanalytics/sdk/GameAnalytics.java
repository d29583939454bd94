// Stand-in for the GameAnalytics Android SDK (not served by any registry here): keeps the build,
// the allowed currencies, item types and custom dimension values, and writes each event to the log,
// as there is no collector to send it to. Events before initialize are dropped.
package com.gameanalytics.sdk;

import android.content.Context;
import android.util.Log;
import com.gameanalytics.sdk.state.GAState;
import java.util.Arrays;

public final class GameAnalytics {
    private static final String TAG = "GameAnalytics";
    private static String build;
    private static String gameKey;
    private static boolean manualSessionHandling;
    private static String[] currencies = {};
    private static String[] itemTypes = {};
    private static final String[][] dimensionValues = {{}, {}, {}};

    private GameAnalytics() {}

    public static void configureBuild(String build) { GameAnalytics.build = build; }
    public static void configureAvailableResourceCurrencies(String... currencies) { GameAnalytics.currencies = currencies; }
    public static void configureAvailableResourceItemTypes(String... itemTypes) { GameAnalytics.itemTypes = itemTypes; }
    public static void configureAvailableCustomDimensions01(String... values) { dimensionValues[0] = values; }
    public static void configureAvailableCustomDimensions02(String... values) { dimensionValues[1] = values; }
    public static void configureAvailableCustomDimensions03(String... values) { dimensionValues[2] = values; }
    public static void setEnabledManualSessionHandling(boolean enabled) { manualSessionHandling = enabled; }

    /**
     * The secret key is ignored here, while the real SDK uses it to sign the events it sends.
     */
    public static void initialize(Context context, String gameKey, String secretKey) {
        GameAnalytics.gameKey = gameKey;
        Log.i(TAG, "build " + build + ", currencies " + Arrays.toString(currencies) + ", item types "
                + Arrays.toString(itemTypes) + ", manual sessions " + manualSessionHandling);
    }

    /** A value that is not among the configured ones clears the dimension. */
    public static void setCustomDimension01(String value) { GAState.setDimension(0, allowed(0, value)); }
    public static void setCustomDimension02(String value) { GAState.setDimension(1, allowed(1, value)); }
    public static void setCustomDimension03(String value) { GAState.setDimension(2, allowed(2, value)); }

    private static String allowed(int index, String value) {
        return Arrays.asList(dimensionValues[index]).contains(value) ? value : null;
    }

    public static void addBusinessEvent(String currency, int amount, String itemType, String itemId, String cartType) {
        event("business " + currency + " " + amount + " " + itemType + ":" + itemId + " cart " + cartType);
    }

    public static void addBusinessEvent(String currency, int amount, String itemType, String itemId, String cartType,
            String receipt, String store, String signature) {
        event("business " + currency + " " + amount + " " + itemType + ":" + itemId + " cart " + cartType + " via " + store
                + (receipt != null && signature != null ? " with signed receipt" : " without receipt"));
    }

    public static void addDesignEvent(String eventId) { event("design " + eventId); }
    public static void addDesignEvent(String eventId, double value) { event("design " + eventId + " = " + value); }

    public static void addProgressionEvent(GAProgressionStatus status, String progression01, String progression02, String progression03) {
        event("progression " + status + " " + progression01 + ":" + progression02 + ":" + progression03);
    }

    public static void addProgressionEvent(GAProgressionStatus status, String progression01, String progression02, String progression03, double score) {
        event("progression " + status + " " + progression01 + ":" + progression02 + ":" + progression03 + " score " + score);
    }

    /**
     * Neither the currency nor the item type is checked against the configured lists here, while
     * the real SDK drops a resource event whose currency or item type was not configured.
     */
    public static void addResourceEvent(GAResourceFlowType flowType, String currency, int amount, String itemType, String itemId) {
        event("resource " + flowType + " " + amount + " " + currency + " " + itemType + ":" + itemId);
    }

    private static void event(String event) {
        if (gameKey == null) return;
        Log.i(TAG, event + " [" + GAState.getDimension01() + ", " + GAState.getDimension02() + ", " + GAState.getDimension03() + "]");
    }
}
