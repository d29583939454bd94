// Stand-in for the Play services App Indexing API (not served by any registry here): a user action (such as viewing a page) on a title, a web URL and an app URI.
package com.google.android.gms.appindex;

import android.net.Uri;

public final class Action {
    public static final String TYPE_VIEW = "https://schema.org/ViewAction";

    private final String type;
    private final String title;
    private final Uri webUrl;
    private final Uri appUri;

    private Action(String type, String title, Uri webUrl, Uri appUri) {
        this.type = type;
        this.title = title;
        this.webUrl = webUrl;
        this.appUri = appUri;
    }

    public static Action newAction(String type, String title, Uri webUrl, Uri appUri) {
        return new Action(type, title, webUrl, appUri);
    }
}
