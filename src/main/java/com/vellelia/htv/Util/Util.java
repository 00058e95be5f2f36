/*
 * Static helpers plus five static view fields. The fonts come from system families and ignore the
 * context. The date helpers use Calendar and SimpleDateFormat in the default time zone and locale.
 * Version strings become integers that compare in numeric order.
 */
package com.vellelia.htv.Util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Shared helpers of the screens: the app's typefaces, date arithmetic and formatting, screen size
 * and version numbers. The static views are the live TV header's, set by MainFragment and used by
 * the streaming helpers.
 */
public class Util {
    /**
     * These fields are static, so they stay null until assigned and keep their views until
     * assigned again.
     */
    public static TextView titleCatagory;
    public static ImageView logo_right;
    public static ImageView logo_cen;
    public static GoogleProgressBar refreshList;
    public static LinearLayout layout;

    public static Typeface getTLightFont(Context context) {
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    public static Typeface getTMediumFont(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static Typeface getTBoldFont(Context context) {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }

    /**
     * Puts text on the button and shrinks its text size until the text fits the given width.
     */
    public static void autoScalebuttonToHeight(Context context, Button button, float width, String text) {
        button.setText(text);
        float textWidth = button.getPaint().measureText(text);
        if (width > 0 && textWidth > width) {
            // Shrinks the size in proportion to the overflow and never enlarges it. For example,
            // 40px text measuring 250 in a width of 200 becomes 32px. A width of 0 or less leaves
            // the size unchanged.
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, button.getTextSize() * width / textWidth);
        }
    }

    public static Date addDay(Date date, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar rolls across month and year ends, so January 31 plus one day gives February 1.
        calendar.add(Calendar.DATE, day);
        return calendar.getTime();
    }

    public static Date subDay(Date date, int day) {
        // Negating the count lets addDay move backwards through the same Calendar arithmetic.
        return addDay(date, -day);
    }

    public static String datetoStringFormat(Date date, String format) {
        // Builds a new formatter on each call and uses the default locale.
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * The screen's diagonal in inches.
     */
    public static double getScreenSizeInches(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixels divided by dots per inch give inches on each axis. For example, 1080/400 = 2.7
        // and 1920/400 = 4.8 give a diagonal of about 5.51.
        double x = dm.widthPixels / dm.xdpi;
        double y = dm.heightPixels / dm.ydpi;
        return Math.sqrt(x * x + y * y);
    }

    /**
     * "major.minor.patch" as one comparable number, three digits a part: "2.10.3" gives 2010003.
     * Missing parts count as 0; a part's non-digit tail is ignored ("1.2-beta" gives 1002000).
     */
    public static int stringVersionToNumber(String version) {
        // A null version gives no parts, so the result is 0. An empty string gives one empty part,
        // which also yields 0.
        String[] parts = version == null ? new String[0] : version.trim().split("\\.");
        int number = 0;
        for (int i = 0; i < 3; i++) {
            // The regex cuts at the first non-digit, so "10rc1" keeps "10", while "v2" keeps
            // nothing and counts as 0. Any part after the third is ignored.
            String digits = i < parts.length ? parts[i].replaceAll("\\D.*$", "") : "";
            // Each part shifts the total left by three decimal digits, so a part of 1000 or more
            // spills into the part before it: "1.1000.0" gives 2000000, the same as "2.0.0".
            number = number * 1000 + (digits.length() == 0 ? 0 : Integer.parseInt(digits));
        }
        return number;
    }
}
