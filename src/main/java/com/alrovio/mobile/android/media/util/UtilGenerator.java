/*
 * Turns a millisecond time into text with a SimpleDateFormat pattern, using the default time zone
 * and locale.
 */
package com.alrovio.mobile.android.media.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilGenerator {

	/**
	 * Formats a time in milliseconds with the given pattern, e.g. "yyyyMMddHHmm".
	 */
	public static String millisec2Date(String pattern, long millisec){
		return new SimpleDateFormat(pattern).format(new Date(millisec));
	}
}
