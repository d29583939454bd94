package com.gardenor.puresocle.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Dates of the content server are milliseconds since the epoch.
 */
public class DateUtils {

    /**
     * Time elapsed since the given timestamp, in milliseconds (the unit its caller compares with).
     */
    public static long getMillisSince(long timestamp) {
        return System.currentTimeMillis() - timestamp;
    }

    /**
     * The label of the home header capping (HeaderCappingManager's values) for the time passed since the given timestamp: none
     * under a day, then yesterday, three days and one week. 0 (never in background) gives none.
     */
    public static String getCappingSince(long timestamp) {
        if (timestamp <= 0) {
            return "";
        }
        long days = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - timestamp);
        if (days >= 7) {
            return "oneweek";
        } else if (days >= 3) {
            return "threedays";
        } else if (days >= 1) {
            return "yesterday";
        }
        return "";
    }

    public static String msToFormattedDate(long ms, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(ms));
    }

    /**
     * Calendar days between two timestamps, counted from midnight to midnight.
     */
    public static int numbersOfDaysBetween(long from, long to) {
        return (int) Math.round((startOfDay(to) - startOfDay(from)) / (double) TimeUnit.DAYS.toMillis(1));
    }

    /**
     * The hour for a date of today, else the date.
     */
    public static CharSequence getDateOrHour(long ms) {
        return getDateOrHour(ms, "dd/MM/yyyy");
    }

    public static CharSequence getDateOrHour(long ms, String datePattern) {
        boolean today = startOfDay(ms) == startOfDay(System.currentTimeMillis());
        return msToFormattedDate(ms, today ? "HH'h'mm" : datePattern);
    }

    private static long startOfDay(long ms) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ms);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
