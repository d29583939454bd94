// Stand-in for the Teads SDK (not served by any registry here): where an ad is placed.
package tv.teads.sdk.publisher;

public enum TeadsContainerType {
    inRead
}
