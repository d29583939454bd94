package com.gardenor.puresocle.activities.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.gardenor.analytics.TagManager;
import com.gardenor.puresocle.models.tagging.GA.CustomDim;
import com.gardenor.puresocle.models.tagging.GA.GAScreen;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresoclesdk.model.object.SocialNews;

/**
 * Opens a social post of a listing on its network's page, titled with the listing's tag when
 * there is one, and tags the card view with the post's network, the listing and the tag.
 */
public class SocialWebViewActivity extends WebViewActivity {

    public static void openMe(Context context, SocialNews socialNews, String source, String tagName) {
        Intent intent = new Intent(context, SocialWebViewActivity.class);
        new BundleManager()
                .attachTitle(tagName)
                .attachUri(Uri.parse(socialNews.getUrl()))
                .attachSocialNetwork(socialNews.getType())
                .attachSource(source)
                .into(intent);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            BundleManager extras = new BundleManager().from(this);
            TagManager.ga().screen(GAScreen.SOCIAL_CARD)
                    .customDimens(CustomDim.SOCIAL_NETORK, extras.extractSocialNetwork())
                    .customDimens(CustomDim.SOCIAL_FROM, extras.extractSource())
                    .customDimens(CustomDim.TAG_NAME, extras.extractTitle())
                    .tag();
        }
    }
}
