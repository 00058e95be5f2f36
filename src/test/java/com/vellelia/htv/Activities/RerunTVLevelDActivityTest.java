/*
 * Drives the rerun player screen with Robolectric against the local backend. open builds the
 * activity with title, thumbnail and channelid extras and waits for the date list. pick taps a row
 * in the date or time popup. daysAgo builds the yyyyMMdd folder name that the expected video paths
 * carry. A time can only be picked after a date is picked and listTime has filled, because the
 * times come from a request that the date choice sends. The tests fire the video's completion
 * listener by hand to check how playback moves on.
 */
package com.vellelia.htv.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.vellelia.htv.R;
import com.vellelia.htv.backend.BackendServer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class RerunTVLevelDActivityTest {

    /**
     * Removes the htv.backend system property after every test, so the next test does not start
     * with the value this one left.
     */
    @After
    public void clearAddress() {
        System.clearProperty("htv.backend");
    }

    private RerunTVLevelDActivity open(String channelid) throws InterruptedException {
        BackendServer.start();
        Intent intent = new Intent().putExtra("title", "Rerun Drama").putExtra("thumbnail", "")
                .putExtra("channelid", channelid);
        final RerunTVLevelDActivity activity = Robolectric.buildActivity(RerunTVLevelDActivity.class, intent).setup().get();
        // Returns once listDate holds entries, or when until gives up; before that the date popup
        // would have no rows.
        until(() -> !activity.listDate.isEmpty());
        return activity;
    }

    /** Lets the background requests answer until the screen holds what they bring. */
    private static void until(BooleanSupplier answered) throws InterruptedException {
        // Polls at most 200 times, sleeping 50 ms so the background requests can run and then
        // running what they posted to the main looper. It gives up after about ten seconds without
        // failing, and the asserts that follow report a missed answer.
        for (int i = 0; i < 200 && !answered.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the date or time popup from its button and picks a row. */
    private static AlertDialog pick(Button button, int row) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf((ListView) popup.findViewById(R.id.ls)).performItemClick(row);
        return popup;
    }

    private static String daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls across month and year ends, so two days back from the first of a
        // month lands in the month before.
        day.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyyMMdd").format(day.getTime());
    }

    @Test
    public void choosingDateAndTimePlaysThatFile() throws Exception {
        final RerunTVLevelDActivity activity = open("r1");
        Button date = (Button) activity.findViewById(R.id.reruntvleveld_buttondate);
        Button time = (Button) activity.findViewById(R.id.reruntvleveld_buttontime);
        assertEquals("Rerun: Rerun Drama", ((TextView) activity.findViewById(R.id.reruntvleveld_text)).getText().toString());

        time.performClick();
        // Tapping the time button before any date is chosen raises the reruntv_alert message
        // instead of a list of times.
        assertEquals(activity.getString(R.string.reruntv_alert),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        AlertDialog popup = pick(date, 1);
        until(() -> !activity.listTime.isEmpty());
        ListView dates = (ListView) popup.findViewById(R.id.ls);
        assertEquals(3, dates.getAdapter().getCount());
        assertTrue(date.getText().toString().length() > 0);
        pick(time, 1);
        assertEquals("13:00", time.getText().toString());
        String path = shadowOf((VideoView) activity.findViewById(R.id.reruntvleveld_videoview)).getVideoPath();
        // The chosen time loses its colon in the file name, so 13:00 on the date two days back
        // plays r1/<yyyyMMdd>/1300.m3u8.
        assertTrue(path, path.endsWith("/rerun/media/r1/" + daysAgo(2) + "/1300.m3u8"));
    }

    @Test
    public void theEndOfAFilePlaysTheNextFileThenTheNextDate() throws Exception {
        final RerunTVLevelDActivity activity = open("r1");
        Button time = (Button) activity.findViewById(R.id.reruntvleveld_buttontime);
        VideoView video = (VideoView) activity.findViewById(R.id.reruntvleveld_videoview);
        pick((Button) activity.findViewById(R.id.reruntvleveld_buttondate), 1);
        until(() -> !activity.listTime.isEmpty());
        pick(time, 1);

        // Fires the completion listener by hand with no player, as the end of a file would; 20:00
        // on the same date follows 13:00.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(shadowOf(video).getVideoPath().endsWith("/" + daysAgo(2) + "/2000.m3u8"));
        assertEquals("20:00", time.getText().toString());

        // The end of the day's last file moves to the next date, whose times must be fetched
        // first. The test waits for listTime and runs the tasks due within a second, then expects
        // 08:00 of one day back.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        until(() -> !activity.listTime.isEmpty());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(shadowOf(video).getVideoPath().endsWith("/" + daysAgo(1) + "/0800.m3u8"));
        assertEquals("08:00", time.getText().toString());
    }

    @Test
    public void theNextDatePlaysWhenItsTimesAnswerAfterMoreThanASecond() throws Exception {
        final RerunTVLevelDActivity activity = open("r1");
        final VideoView video = (VideoView) activity.findViewById(R.id.reruntvleveld_videoview);
        pick((Button) activity.findViewById(R.id.reruntvleveld_buttondate), 1);
        until(() -> !activity.listTime.isEmpty());
        // Picks row 2, which the completion below treats as the date's last time.
        pick((Button) activity.findViewById(R.id.reruntvleveld_buttontime), 2);

        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // Moves the clock a second on before the next date's times have arrived; the polling below
        // keeps going, so a late answer must still start 08:00 of one day back.
        ShadowSystemClock.advanceBy(1, java.util.concurrent.TimeUnit.SECONDS);
        until(() -> shadowOf(video).getVideoPath().endsWith("/" + daysAgo(1) + "/0800.m3u8"));
        assertTrue(shadowOf(video).getVideoPath().endsWith("/" + daysAgo(1) + "/0800.m3u8"));
    }
}
