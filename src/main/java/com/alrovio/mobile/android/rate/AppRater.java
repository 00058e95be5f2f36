/*
 * Decides at each launch whether to show a rating dialog, keeping its state in the private
 * preferences file apprater. app_launched counts the launch, records the first launch time once,
 * and shows the dialog when both the count and the days since that time reach their thresholds.
 * After the user picks Later, the remind thresholds apply instead. The buttons write the outcome
 * back to the same file: Rate and No thanks set the never-again flag, and Later resets the count
 * and start time. market decides which store page Rate opens.
 */
package com.alrovio.mobile.android.rate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Counts the app's launches and days since the first one, and asks for a rating once both reach
 * their thresholds. "Later" starts the count again with the remind thresholds; "No thanks" and
 * "Rate" end the prompts.
 */
public class AppRater {

    private static final String PREF_NAME = "apprater";
    private static final String PREF_LAUNCH_COUNT = "launch_count";
    private static final String PREF_FIRST_LAUNCHED = "date_firstlaunch";
    private static final String PREF_DONT_SHOW_AGAIN = "dontshowagain";
    private static final String PREF_REMIND_LATER = "remindmelater";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Shared by all callers; a market set through setMarket before a Rate click decides the page
     * that click opens.
     */
    private static Market market = new GoogleMarket();

    public static void setMarket(Market market) {
        AppRater.market = market;
    }

    public static void app_launched(Context context, int daysUntilPrompt, int launchesUntilPrompt,
                                    int daysForRemind, int launchesForRemind, boolean isCancelable) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Once the never-again flag is set, launches are no longer even counted.
        if (prefs.getBoolean(PREF_DONT_SHOW_AGAIN, false)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // A stored 4 makes this launch number 5, and 5 is the value compared with the threshold
        // below.
        long launchCount = prefs.getLong(PREF_LAUNCH_COUNT, 0) + 1;
        editor.putLong(PREF_LAUNCH_COUNT, launchCount);
        long firstLaunch = prefs.getLong(PREF_FIRST_LAUNCHED, 0);
        // 0 means no start time yet, so the first call stores now; with a days threshold of 0 the
        // days test then passes on that same launch.
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
            editor.putLong(PREF_FIRST_LAUNCHED, firstLaunch);
        }
        // The comparison below uses the local launchCount and firstLaunch, so it does not depend
        // on when apply finishes writing.
        editor.apply();

        boolean remind = prefs.getBoolean(PREF_REMIND_LATER, false);
        int days = remind ? daysForRemind : daysUntilPrompt;
        int launches = remind ? launchesForRemind : launchesUntilPrompt;
        // DAY_MILLIS is long, so days * DAY_MILLIS cannot overflow int. With days 3 and launches
        // 5, the dialog shows from the fifth launch once 3 × 86400000 ms have passed since the
        // start time, and on every later launch until a button is pressed.
        if (launchCount >= launches && System.currentTimeMillis() >= firstLaunch + days * DAY_MILLIS) {
            showRateDialog(context, prefs, isCancelable);
        }
    }

    private static void showRateDialog(final Context context, final SharedPreferences prefs, boolean isCancelable) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_title)
                .setMessage(R.string.rate_message)
                .setCancelable(isCancelable)
                .setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is stored before the store page is opened, so it holds even if
                        // starting that activity fails.
                        prefs.edit().putBoolean(PREF_DONT_SHOW_AGAIN, true).apply();
                        Intent intent = new Intent(Intent.ACTION_VIEW, market.getMarketURI(context));
                        // NEW_TASK lets this start from a context that is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .setNeutralButton(R.string.later, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Later turns on the remind thresholds and restarts both measures from
                        // now. The next prompt needs launchesForRemind new launches and
                        // daysForRemind days from this moment.
                        prefs.edit().putBoolean(PREF_REMIND_LATER, true).putLong(PREF_LAUNCH_COUNT, 0)
                                .putLong(PREF_FIRST_LAUNCHED, System.currentTimeMillis()).apply();
                    }
                })
                .setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(PREF_DONT_SHOW_AGAIN, true).apply();
                    }
                })
                .show();
    }
}
