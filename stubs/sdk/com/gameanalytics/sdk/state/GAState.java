// Stand-in for the GameAnalytics SDK's state (not served by any registry here): holds the three
// current custom dimension values.
package com.gameanalytics.sdk.state;

public final class GAState {
    private static final String[] dimensions = new String[3];

    private GAState() {}

    public static void setDimension(int index, String value) { dimensions[index] = value; }
    public static String getDimension01() { return dimensions[0]; }
    public static String getDimension02() { return dimensions[1]; }
    public static String getDimension03() { return dimensions[2]; }
}
