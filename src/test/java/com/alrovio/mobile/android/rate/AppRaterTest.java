/*
 * Robolectric tests of AppRater's rating prompt, driven only through its preferences file: each
 * app_launched call counts a launch, and a dialog appears once both the launch count and the days
 * since "date_firstlaunch" are high enough. The tests move that date back by editing the
 * "apprater" preferences between calls, then press the dialog's buttons. The positive button opens
 * the store page, the neutral one restarts the wait, and the negative one stops every later
 * prompt.
 */
package com.alrovio.mobile.android.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    /**
     * One day in milliseconds (86,400,000); the long literal keeps 7 * DAY in long arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void promptsAfterLaunchesAndDaysThenOpensTheStore() {
        Application app = RuntimeEnvironment.getApplication();
        // The same preferences file AppRater keeps its launch count and first-launch date in, so
        // the test can rewrite them between launches.
        SharedPreferences prefs = app.getSharedPreferences("apprater", 0);
        // the Application's own start counted launch 1, today
        for (int i = 2; i <= 10; i++) {
            AppRater.app_launched(app, 7, 10, 7, 10, true);
        }
        assertNull("10 launches but not 7 days", ShadowAlertDialog.getLatestAlertDialog());

        // Dating the first launch exactly 7 days back means the next call meets both thresholds at
        // once.
        prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 7 * DAY).apply();
        AppRater.app_launched(app, 7, 10, 7, 10, true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.rate_message), shadowOf(dialog).getMessage().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's handling is posted to the main looper, so it must be idled before the
        // started activity can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.vellelia.htv"), store.getData());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void laterRestartsTheCountAndNoThanksEndsThePrompts() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("apprater", 0);
        // A first-launch time of 1 ms after the epoch is far past any day threshold, so with 9
        // stored launches this call shows the dialog.
        prefs.edit().putLong("launch_count", 9).putLong("date_firstlaunch", 1).apply();
        AppRater.app_launched(app, 7, 10, 3, 2, true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clears the recorded dialogs so the null checks below only see dialogs made after
        // "later".
        ShadowAlertDialog.reset();

        AppRater.app_launched(app, 7, 10, 3, 2, true);
        // The date is moved back only after the first launch since "later", so that call still
        // shows nothing; the next call sees 3 days and 2 launches and prompts again.
        prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 3 * DAY).apply();
        assertNull("1 launch after later", ShadowAlertDialog.getLatestAlertDialog());
        AppRater.app_launched(app, 7, 10, 3, 2, true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.reset();

        // A count and date that would pass every threshold, showing that "no thanks" alone keeps
        // the dialog away.
        prefs.edit().putLong("launch_count", 100).putLong("date_firstlaunch", 1).apply();
        AppRater.app_launched(app, 7, 10, 3, 2, true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
