package com.app.util;

import android.util.Log;

/**
 * Log helpers. Every call writes to the Android log; debug only tells callers whether to run
 * their debug-only logging and stack traces, and is set from AppConfig.debug at start.
 */
public class MLog {
    private static final String DEFAULT_TAG = "MLog";

    /**
     * Nothing in this class reads this flag, so v, d, i and e log whether or not it is set.
     * Callers check it themselves.
     */
    public static boolean debug = false;

    public static void v(String tag, String msg) {
        Log.v(tag(tag), text(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag(tag), text(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag(tag), text(msg));
    }

    /**
     * Info under the default tag.
     */
    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), text(msg));
    }

    private static String tag(String tag) {
        // A null or empty tag falls back to DEFAULT_TAG.
        return tag == null || tag.length() == 0 ? DEFAULT_TAG : tag;
    }

    /**
     * Log refuses a null message, and callers pass e.getMessage(), which may be null.
     */
    private static String text(String msg) {
        return msg == null ? "null" : msg;
    }
}
