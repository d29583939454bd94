/*
 * Builds the pre-roll video ad request URL and defines the ad position and device-type strings.
 * The URL comes from a string-resource template filled with a base address, a description key and
 * the current time in milliseconds. An encoded cust_params value carrying the app version name is
 * then appended. A helper also turns an MD5 digest into a decimal string.
 */
package com.gardenor.puresocle.utils;

import android.content.Context;
import android.net.Uri;

import com.gardenor.puresocle.R;
import com.gardenor.util.application.AppsUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Computes video ad urls for pre-roll and post-roll
 */
public class VideoAdsUrl {
    public static final String postrollPosition = "postroll";
    public static final String prerollPosition = "preroll";
    public static final String SMARTPHONE_DEVICES = "smartphone";
    public static final String TABLET_DEVICES = "tablette";

    /**
     * Maps each ad position to the matching string constant.
     */
    public enum VideoAdsPosition {
        PREROLL(VideoAdsUrl.prerollPosition), POSTROLL(VideoAdsUrl.postrollPosition);

        private String value;

        VideoAdsPosition(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static String getVideoPreRollAdsURL(Context context) { // Code for PRE-ROLL
        String versionName;
        String encodedCustParams;
        String description_url = "video_description";
        String env_val = "http://www.news-portal.example/mobile/v3/";

        // The current time in milliseconds makes each call produce a different URL.
        String url = context.getString(R.string.video_player_dfp_preroll_url, env_val, description_url, Long.toString(System.currentTimeMillis()));

        // Parsing and rebuilding the URL adds no parameters. The result is the template string as
        // parsed by Uri.
        Uri uri = Uri.parse(url)
                .buildUpon()
                .build();

        versionName = AppsUtil.getPackageInfo(context).versionName;

        StringBuilder custParams = new StringBuilder();
        custParams.append("&");
        custParams.append("version");
        custParams.append("=");
        custParams.append(versionName);

        String cust_params;
        try {
            // Example: version name 5.2 yields "&version=5.2", which encodes to
            // "%265version%3D5.2" minus nothing else changing: the "&" becomes "%26" and the "="
            // becomes "%3D", so the whole custom block travels as a single parameter value.
            encodedCustParams = URLEncoder.encode(custParams.toString(), "utf-8");
            cust_params = "&cust_params=" + encodedCustParams;
        } catch (UnsupportedEncodingException e) {
            // On failure the parameter is still appended, with an empty value.
            cust_params = "&cust_params=";
        }

        return uri.toString() + cust_params;
    }

    private static String getDeviceName(Context context) {
        // The isTablet boolean resource chooses between the "tablette" and "smartphone" strings.
        if (context.getResources().getBoolean(R.bool.isTablet)) {
            return TABLET_DEVICES;
        } else {
            return SMARTPHONE_DEVICES;
        }
    }

    /**
     * Hashes the platform-default-charset bytes and reads the 16-byte digest as a positive
     * BigInteger (signum 1), printed in decimal, which gives up to 39 digits. Null input returns
     * null; if MD5 is unavailable, the result is an empty string.
     */
    public static String md5Numeric(String string) {
        if (string == null) {
            return null;
        }
        String hash = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(string.getBytes());
            BigInteger bigInt = new BigInteger(1, bytes);
            hash = bigInt.toString();
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hash;
    }
}
