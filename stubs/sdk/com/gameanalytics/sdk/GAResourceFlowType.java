// Stand-in for the GameAnalytics SDK's resource flow type (not served by any registry here): a gain
// is a Source, a spend a Sink.
package com.gameanalytics.sdk;

public enum GAResourceFlowType { Source, Sink }
