/*
 * Wraps Android's Log so that each debug, error, info, verbose and warning call is dropped unless
 * the static enabled flag is set. The untagged forms pass the shared default tag to the tagged
 * forms. The flag is read once, when the class loads, from ZelleTextUtils.isDemoMode(), so later
 * changes to that mode have no effect on logging.
 */
package com.gartavio.zelle.util;

import android.util.Log;

public class AppLogger {
    /**
     * Default tag that every untagged variant below passes on.
     */
    private static final String TAG = "PayApp";

    /**
     * Not final, but nothing in this class assigns it again; while it is false, each logging
     * method is a no-op and getStackTraceString returns an empty string.
     */
    private static boolean enabled = ZelleTextUtils.isDemoMode();

    @SuppressWarnings("unused")
    public static void debug(String msg) {
        debugTag(TAG, msg);
    }

    @SuppressWarnings("unused")
    public static void debugTag(String tag, String msg) {
        if (enabled)
            Log.d(tag, msg);
    }

    @SuppressWarnings("unused")
    public static void debugTagThrowable(String tag, String msg, Throwable th) {
        if (enabled)
            Log.d(tag, msg, th);
    }

    @SuppressWarnings("unused")
    public static void debugThrowable(String msg, Throwable th) {
        debugTagThrowable(TAG, msg, th);
    }

    @SuppressWarnings("unused")
    public static void error(String msg) {
        errorTag(TAG, msg);
    }

    @SuppressWarnings("unused")
    public static void errorTag(String tag, String msg) {
        if (enabled)
            Log.e(tag, msg);
    }

    @SuppressWarnings("unused")
    public static void errorTagThrowable(String tag, String msg, Throwable th) {
        if (enabled)
            Log.e(tag, msg, th);
    }

    @SuppressWarnings("unused")
    public static void errorThrowable(String msg, Throwable th) {
        errorTagThrowable(TAG, msg, th);
    }

    @SuppressWarnings("unused")
    public static String getStackTraceString(Throwable th) {
        // Returns "" rather than the trace when logging is off, so callers that build messages
        // from it get an empty string, not null.
        return enabled ? Log.getStackTraceString(th) : "";
    }

    @SuppressWarnings("unused")
    public static void info(String msg) {
        infoTag(TAG, msg);
    }

    @SuppressWarnings("unused")
    public static void infoTag(String tag, String msg) {
        if (enabled)
            Log.i(tag, msg);
    }

    @SuppressWarnings("unused")
    public static void infoTagThrowable(String tag, String msg, Throwable th) {
        if (enabled)
            Log.i(tag, msg, th);
    }

    @SuppressWarnings("unused")
    public static void infoThrowable(String msg, Throwable th) {
        infoTagThrowable(TAG, msg, th);
    }

    /**
     * Verbose is the one level that has no untagged or Throwable variant here.
     */
    @SuppressWarnings("unused")
    public static void verboseTag(String tag, String msg) {
        if (enabled)
            Log.v(tag, msg);
    }

    @SuppressWarnings("unused")
    public static void warn(String msg) {
        warnTag(TAG, msg);
    }

    @SuppressWarnings("unused")
    public static void warnTag(String tag, String msg) {
        if (enabled)
            Log.w(tag, msg);
    }

    @SuppressWarnings("unused")
    public static void warnTagThrowable(String tag, String msg, Throwable tr) {
        if (enabled)
            Log.w(tag, msg, tr);
    }

    @SuppressWarnings("unused")
    public static void warnThrowable(String msg, Throwable tr) {
        warnTagThrowable(TAG, msg, tr);
    }
}
