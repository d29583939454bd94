/*
 * Holds the arguments of one content API request as public fields and reduces them to an int key
 * through getHash. The key is built from every field except forceRefresh, which is reported
 * separately, so two requests that differ only in that flag share a key.
 */
package com.gardenor.puresoclesdk.api.classic;

public class PureSocleApiRequestParams implements IApiRequestParams {

    public final static int FEW_ITEMS = 10;
    public final static int MAX_ITEMS = 30;

    /**
     * Separator between the fields in getHash. Without it, id 1 with page 23 and id 12 with page 3
     * would both begin with 123.
     */
    private final static String SEP = "\u00a3";

    public boolean forceRefresh;

    public long id;
    public int page;
    public boolean general;
    public String platform;
    public String lastSeen;
    public String category;
    public String query;
    public String personal;
    public int nbMax;
    public String entityType;
    public int session;
    public String network;
    public String device;

    @Override
    public boolean forceRefresh() {
        return forceRefresh;
    }

    @Override
    public int getHash() {
        // String.valueOf turns a null field into the text null, so an unset string field and the
        // literal string null produce the same key.
        return (String.valueOf(id) + SEP +
                String.valueOf(page) + SEP +
                String.valueOf(general) + SEP +
                String.valueOf(platform) + SEP +
                String.valueOf(lastSeen) + SEP +
                String.valueOf(category) + SEP +
                String.valueOf(query) + SEP +
                String.valueOf(personal) + SEP +
                String.valueOf(nbMax) + SEP +
                String.valueOf(entityType) + SEP +
                String.valueOf(session) + SEP +
                String.valueOf(network) + SEP +
                String.valueOf(device) + SEP
        ).hashCode();
    }

}
