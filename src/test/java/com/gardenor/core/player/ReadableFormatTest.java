/*
 * Checks minute:second formatting of a Duration: seconds get two digits and minutes are not capped
 * at 59.
 */
package com.gardenor.core.player;

import static org.junit.Assert.assertEquals;

import com.gardenor.core.player.utils.ReadableFormat;

import org.junit.Test;
import org.threeten.bp.Duration;

public class ReadableFormatTest {
    @Test
    public void minuteSecondPadsSecondsAndLetsMinutesGrow() {
        assertEquals("0:05", ReadableFormat.INSTANCE.minuteSecond(Duration.ofSeconds(5)));
        assertEquals("1:15", ReadableFormat.INSTANCE.minuteSecond(Duration.ofSeconds(75)));
        // 3700 seconds is 61 × 60 + 40, so the result is 61:40.
        assertEquals("61:40", ReadableFormat.INSTANCE.minuteSecond(Duration.ofSeconds(3700)));
    }
}
