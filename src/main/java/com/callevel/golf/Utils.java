package com.callevel.golf;

import android.content.Context;

/**
 * App-wide values: the last GPS fix (set by MainActivity), the push channel id (sent as "token"
 * at login; no push service sets it) and the push log text.
 */
public class Utils {
    public static double latitude;
    public static double longitude;
    public static String channelId = "";
    public static String logStringCache = "";

    /** Keeps the log text in the preferences. */
    public static void setLogText(Context context, String text) {
        context.getSharedPreferences("log", Context.MODE_PRIVATE).edit().putString("log_text", text).apply();
    }
}
