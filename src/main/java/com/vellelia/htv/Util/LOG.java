/*
 * Wraps android.util.Log behind one shared threshold, LOGLEVEL. Each v/d/i/w/e overload forwards
 * to Log only when its level is at or above that threshold. The threshold starts at DEPLOY, which
 * silences everything, and the setters change it directly, by level name, or from the system
 * setting isLogable.
 */
package com.vellelia.htv.Util;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class LOG {

	public static final int DEV = Log.VERBOSE;
	// above every Log level, so nothing is logged
	public static final int DEPLOY = 106;

	/**
	 * Static and shared by every caller. With Log's levels running from VERBOSE=2 to ERROR=6,
	 * setting this to Log.INFO (4) drops d calls (3) and keeps w calls (5).
	 */
	public static int LOGLEVEL = DEPLOY;

	public static void setLogLevel(int level) {
		LOGLEVEL = level;
		// This message goes straight to Log, so the change is reported even when the new level
		// silences everything.
		Log.i("AlrovioLog", "Changing log level to " + level);
	}

	public static void setIsLoggable(Context context) {
		// Only the case-insensitive values true or 1 turn on full logging. A missing setting or
		// any other value switches logging off.
		String isLogableStr = Settings.System.getString(context.getContentResolver(), "isLogable");
		if (isLogableStr != null
				&& (isLogableStr.equalsIgnoreCase("true") || (isLogableStr
						.equalsIgnoreCase("1")))) {
			setIsLoggable(true);
		} else {
			setIsLoggable(false);
		}
	}

	public static void setIsLoggable(boolean isLogable) {
		if (isLogable) {
			setLogLevel(DEV);
		} else {
			setLogLevel(DEPLOY);
		}
	}

	public static void setLogLevel(String logLevel) {
		// An unknown or null name leaves LOGLEVEL unchanged, though the message below still
		// reports it.
		if ("VERBOSE".equals(logLevel)) { LOGLEVEL = Log.VERBOSE; }
		else if ("DEBUG".equals(logLevel)) { LOGLEVEL = Log.DEBUG; }
		else if ("INFO".equals(logLevel)) { LOGLEVEL = Log.INFO; }
		else if ("WARN".equals(logLevel)) { LOGLEVEL = Log.WARN; }
		else if ("ERROR".equals(logLevel)) { LOGLEVEL = Log.ERROR; }
		Log.i("AlrovioLog", "Changing log level to " + logLevel + "(" + LOGLEVEL + ")");
	}

	/**
	 * True when at least error messages pass. It is false only under a threshold above Log.ERROR,
	 * such as DEPLOY.
	 */
	public static boolean isLoggable() {
		return Log.ERROR >= LOGLEVEL;
	}

	public static boolean isLoggable(int logLevel) {
		return logLevel >= LOGLEVEL;
	}

	public static void v (String tag, String msg) { if (Log.VERBOSE >= LOGLEVEL) { Log.v(tag, msg); } }
	public static void d (String tag, String msg) { if (Log.DEBUG >= LOGLEVEL) { Log.d(tag, msg); } }
	public static void i (String tag, String msg) { if (Log.INFO >= LOGLEVEL) { Log.i(tag, msg); } }
	public static void w (String tag, String msg) { if (Log.WARN >= LOGLEVEL) { Log.w(tag, msg); } }
	public static void e (String tag, String msg) { if (Log.ERROR >= LOGLEVEL) { Log.e(tag, msg); } }

	public static void v (String tag, String msg, Throwable tr) { if (Log.VERBOSE >= LOGLEVEL) { Log.v(tag, msg, tr); } }
	public static void d (String tag, String msg, Throwable tr) { if (Log.DEBUG >= LOGLEVEL) { Log.d(tag, msg, tr); } }
	public static void i (String tag, String msg, Throwable tr) { if (Log.INFO >= LOGLEVEL) { Log.i(tag, msg, tr); } }
	public static void w (String tag, String msg, Throwable tr) { if (Log.WARN >= LOGLEVEL) { Log.w(tag, msg, tr); } }
	public static void e (String tag, String msg, Throwable tr) { if (Log.ERROR >= LOGLEVEL) { Log.e(tag, msg, tr); } }
	
	/**
	 * The format string is applied only after the level check, so filtered calls do no formatting
	 * work.
	 */
	public static void v (String tag, String format, Object... args) { if (Log.VERBOSE >= LOGLEVEL) { Log.v(tag,String.format(format,args)); } }
	public static void d (String tag, String format, Object... args) { if (Log.DEBUG >= LOGLEVEL) { Log.d(tag,String.format(format,args)); } }
	public static void i (String tag, String format, Object... args) { if (Log.INFO >= LOGLEVEL) { Log.i(tag,String.format(format,args)); } }
	public static void w (String tag, String format, Object... args) { if (Log.WARN >= LOGLEVEL) { Log.w(tag,String.format(format,args)); } }
	public static void e (String tag, String format, Object... args) { if (Log.ERROR >= LOGLEVEL) { Log.e(tag,String.format(format,args)); } }
	
}
