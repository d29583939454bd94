package com.gardenor.core.player.utils

import java.util.Locale
import org.threeten.bp.Duration

object ReadableFormat {
    /**
     * "m:ss", minutes unbounded: 75 s gives "1:15", 3700 s gives "61:40".
     */
    fun minuteSecond(duration: Duration): String =
        String.format(Locale.ROOT, "%d:%02d", duration.toMinutes(), duration.seconds % 60)
}
