/*
 * Wraps android.util.Log behind one shared threshold, LOGLEVEL, so each v/d/i/w/e call writes only
 * when its Android priority is at or above that threshold. Every setter ends by assigning
 * LOGLEVEL, whether it is given a number, a level name, a boolean, or a system setting read
 * through a Context. Overloads take a plain message, a message with a Throwable, or a format
 * string with arguments.
 */
package com.alrovio.mobile.android.media.util;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class LOG_Streaming {

    public static final int DEV = Log.VERBOSE;
    /**
     * Set above Log.ERROR (6), so with this threshold every check such as 6 >= 106 fails and
     * nothing is written.
     */
    public static final int DEPLOY = 106;
    /**
     * Starts at DEPLOY, so output stays off until a setter lowers it.
     */
    public static int LOGLEVEL = DEPLOY;

    public static void setLogLevel(int level) {
        LOGLEVEL = level;
        // This message must pass the new threshold: it shows after switching to DEV but is dropped
        // after switching to DEPLOY.
        i("AlrovioLog", "Changing log level to " + level);
    }

    public static void setLogLevel(String level) {
        // An unrecognised or null name leaves LOGLEVEL unchanged, yet the message below still
        // reports that name.
        if ("VERBOSE".equals(level)) {
            LOGLEVEL = Log.VERBOSE;
        }
        else if ("DEBUG".equals(level)) {
            LOGLEVEL = Log.DEBUG;
        }
        else if ("INFO".equals(level)) {
            LOGLEVEL = Log.INFO;
        }
        else if ("WARN".equals(level)) {
            LOGLEVEL = Log.WARN;
        }
        else if ("ERROR".equals(level)) {
            LOGLEVEL = Log.ERROR;
        }

        i("AlrovioLog", "Changing log level to " + level + "(" + LOGLEVEL  + ")");
    }

    public static void setIsLoggable(Context context) {
        String isLogable = Settings.System.getString(context.getContentResolver(), "isLogable");

        // Only "true" or "1", in any case, selects DEV; a missing setting or any other value
        // selects DEPLOY.
        if (isLogable != null && (isLogable.equalsIgnoreCase("true") || isLogable.equalsIgnoreCase("1"))) {
            setIsLoggable(true);
        }
        else {
            setIsLoggable(false);
        }
    }

    public static void setIsLoggable(boolean isLogable) {
        if (isLogable) {
            setLogLevel(LOG_Streaming.DEV);
        }
        else {
            setLogLevel(LOG_Streaming.DEPLOY);
        }
    }

    public static boolean isLoggable() {
        // True when at least error output would be written, which is false under DEPLOY.
        return Log.ERROR >= LOGLEVEL;
    }

    public static boolean isLoggable(int level) {
        return level >= LOGLEVEL;
    }

    /**
     * Calls with two strings resolve here rather than to the varargs overload, because Java
     * prefers a fixed-arity match.
     */
    public static void v(String tag, String msg) {
        if (Log.VERBOSE >= LOGLEVEL) Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (Log.DEBUG >= LOGLEVEL) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (Log.INFO >= LOGLEVEL) Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (Log.WARN >= LOGLEVEL) Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (Log.ERROR >= LOGLEVEL) Log.e(tag, msg);
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (Log.VERBOSE >= LOGLEVEL) Log.v(tag, msg, tr);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (Log.DEBUG >= LOGLEVEL) Log.d(tag, msg, tr);
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (Log.INFO >= LOGLEVEL) Log.i(tag, msg, tr);
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (Log.WARN >= LOGLEVEL) Log.w(tag, msg, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (Log.ERROR >= LOGLEVEL) Log.e(tag, msg, tr);
    }

    public static void v(String tag, String msg, Object... args) {
        // String.format runs only after the check passes, so suppressed calls skip formatting, and
        // a bad format string throws only when the level is enabled.
        if (Log.VERBOSE >= LOGLEVEL) Log.v(tag, String.format(msg, args));
    }

    public static void d(String tag, String msg, Object... args) {
        if (Log.DEBUG >= LOGLEVEL) Log.d(tag, String.format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        if (Log.INFO >= LOGLEVEL) Log.i(tag, String.format(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        if (Log.WARN >= LOGLEVEL) Log.w(tag, String.format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        if (Log.ERROR >= LOGLEVEL) Log.e(tag, String.format(msg, args));
    }
}
