package com.gardenor.puresocle.utils;

import android.app.Application;

import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.emoji2.text.EmojiCompat;

public class EmojiCompatUtil {

    /**
     * Uses the system's emoji font provider; without one EmojiCompat stays off.
     */
    public static void init(Application application) {
        EmojiCompat.Config config = DefaultEmojiCompatConfig.create(application);
        if (config != null) {
            EmojiCompat.init(config);
        }
    }
}
