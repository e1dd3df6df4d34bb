package com.callevel.golf;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text helpers. Time stamps are epoch SECONDS, as stored in addtime and sent by the server.
 */
public class DateUtilsl {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** The current time as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTime_Today() {
        return format(FULL, System.currentTimeMillis());
    }

    /** "yyyy-MM-dd HH:mm:ss" text to epoch seconds; "" when it cannot be read. */
    public static String dataOne(String time) {
        try {
            return String.valueOf(new SimpleDateFormat(FULL, Locale.CHINA).parse(time).getTime() / 1000);
        } catch (ParseException e) {
            return "";
        }
    }

    /** Epoch seconds to "yyyy-MM-dd HH:mm". */
    public static String stampToDate(String seconds) {
        return format("yyyy-MM-dd HH:mm", Long.parseLong(seconds) * 1000);
    }

    /** Epoch seconds to "yyyy/MM/dd". */
    public static String timeslashData(String seconds) {
        return format("yyyy/MM/dd", Long.parseLong(seconds) * 1000);
    }

    /** Today as "yyyy-MM-dd". */
    public static String getTodayDate() {
        return format("yyyy-MM-dd", System.currentTimeMillis());
    }
}
