/*
 * Maps a social network name to its brand colour resource and its icon drawable resource. Unknown
 * names fall back to colorPrimary and to 0, which is no resource. The @SocialNetWork annotation is
 * checked only by lint, so other strings still compile and reach these defaults.
 */
package com.gardenor.puresocle.utils;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringDef;

import com.gardenor.puresocle.R;

import java.lang.annotation.Target;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.LOCAL_VARIABLE;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.ElementType.PARAMETER;

public final class SocialUtils {

    @Target({METHOD, FIELD, PARAMETER, LOCAL_VARIABLE})
    @StringDef({SocialNetWork.FACEBOOK, SocialNetWork.TWITTER, SocialNetWork.INSTAGRAM, SocialNetWork.YOUTUBE})
    public @interface SocialNetWork {
        String FACEBOOK = "facebook";
        String TWITTER = "twitter";
        String INSTAGRAM = "instagram";
        String YOUTUBE = "youtube";
    }

    @ColorRes
    public static int getColor(@SocialNetWork String socialMedia) {
        // Switching on a String throws NullPointerException when socialMedia is null; the same
        // holds in getPicto.
        switch (socialMedia) {
            case SocialNetWork.FACEBOOK:
                return R.color.facebookColor;
            case SocialNetWork.INSTAGRAM:
                return R.color.instagramColor;
            case SocialNetWork.TWITTER:
                return R.color.twitterColor;
            case SocialNetWork.YOUTUBE:
                return R.color.youtubeColor;
            default:
                return R.color.colorPrimary;
        }
    }

    @DrawableRes
    public static int getPicto(@SocialNetWork String socialMedia) {
        switch (socialMedia) {
            case SocialNetWork.FACEBOOK:
                return R.drawable.facebook_icon;
            case SocialNetWork.INSTAGRAM:
                return R.drawable.socia_instagram_picto;
            case SocialNetWork.TWITTER:
                return R.drawable.social_twitter_picto;
            case SocialNetWork.YOUTUBE:
                return R.drawable.social_youtube_picto;
            default:
                // 0 is never a valid resource id, so callers should check for it before loading a
                // drawable.
                return 0;
        }
    }
}
