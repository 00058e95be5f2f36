/*
 * Runs the home screen's live TV against the local backend: the channel grid, playback, pause, the
 * catch-up link, the category picker and the update and what's-new dialogs. step and waitFor
 * advance the paused main looper in 100 ms slices while real time passes for background requests;
 * other test classes reuse them. put rewrites a node of the backend's database over HTTP.
 * updateDialog and whatsNewShows then pause and resume the one HomeActivity held in controller and
 * home, so the screen refetches and any dialog it raises can be read.
 */
package com.vellelia.htv.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.vellelia.htv.Activities.CatchUpActivity;
import com.vellelia.htv.Activities.HomeActivity;
import com.vellelia.htv.Database.WhatNewsData;
import com.vellelia.htv.R;
import com.vellelia.htv.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    /**
     * Held across helper calls within one test, so HomeActivity is built once and afterwards only
     * paused and resumed.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void startBackend() {
        BackendServer.start();
        // the thumbnail pulses until the stream plays: frames come only as the test moves the clock
        ShadowChoreographer.setPaused(true);
    }

    public static void step() throws Exception {
        // Moves the looper clock 100 ms on, running every task due by then, and sleeps 50 ms of
        // real time so worker threads can answer before the next slice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(50);
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Runs up to 200 slices, about 20 s of looper time, then asserts, so a condition that
        // never holds fails the test.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            step();
        }
        assertTrue(condition.call());
    }

    private void startHome() throws Exception {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
    }

    private void resumeAgain() throws Exception {
        controller.pause().resume();
        for (int i = 0; i < 20; i++) {
            step();
        }
    }

    private static void put(String node, String json) throws Exception {
        // The base address comes from the htv.backend property, and a node maps onto <node>.json
        // under /database/.
        HttpURLConnection connection = (HttpURLConnection) new URL(
                System.getProperty("htv.backend") + "/database/" + node + ".json").openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(json.getBytes("UTF-8"));
        out.close();
        // Anything but 200 fails the test before the screen is resumed to read the change.
        assertEquals(200, connection.getResponseCode());
    }

    @Test
    public void liveTvLoadsTheGridPlaysChannelsAndPauses() throws Exception {
        startHome();
        final RecyclerView grid = (RecyclerView) home.findViewById(R.id.streaming_gridview);
        final VideoView player = (VideoView) ((ViewGroup) home.findViewById(R.id.exoplayer_view)).getChildAt(0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The five tiles and a started video must both be present before the grid and the
                // default channel are checked.
                return grid.getChildCount() == 5 && shadowOf(player).getVideoURIString() != null;
            }
        });
        assertEquals("HTV Kids", ((TextView) grid.getChildAt(0).findViewById(R.id.rowchannel_name)).getText().toString());
        assertEquals("1,520 viewers", ((TextView) grid.getChildAt(4).findViewById(R.id.rowchannel_concurrent)).getText().toString());
        assertTrue(shadowOf(player).getVideoURIString().contains("/live/kids1/playlist.m3u8"));

        grid.getChildAt(2).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(player).getVideoURIString().contains("/live/sport1/");
            }
        });
        assertEquals("HTV Sport", ((TextView) home.findViewById(R.id.streaming_titlevideo)).getText().toString());
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
        home.findViewById(R.id.streaming_catchupbutton).performClick();
        Intent catchUp = shadowOf(home).getNextStartedActivity();
        assertEquals(CatchUpActivity.class.getName(), catchUp.getComponent().getClassName());
        assertEquals("sport1", catchUp.getStringExtra("channel_code"));
        step();

        // The first tap pauses and swaps the button to the play drawable; the second tap resumes,
        // which the wait below gives time for.
        home.findViewById(R.id.streaming_playpausebutton).performClick();
        assertEquals(ShadowVideoView.PAUSE, shadowOf(player).getCurrentVideoState());
        assertEquals(R.drawable.play, shadowOf(home.findViewById(R.id.streaming_playpausebutton).getBackground()).getCreatedFromResId());
        step();
        home.findViewById(R.id.streaming_playpausebutton).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(player).getCurrentVideoState() == ShadowVideoView.START;
            }
        });

        home.findViewById(R.id.logo_right).performClick();
        ListView categories = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ls);
        assertEquals("Sport", categories.getAdapter().getItem(2));
        // Choosing Sport, the third category, narrows the grid to two tiles and sets the category
        // title.
        shadowOf(categories).performItemClick(2);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getChildCount() == 2;
            }
        });
        assertEquals("Sport", ((TextView) home.findViewById(R.id.streaming_categorytitle)).getText().toString());
    }

    private AlertDialog updateDialog(String maxVersion, String minVersion) throws Exception {
        put("forceupdate/android", "{\"max_version\":\"" + maxVersion + "\",\"min_version\":\"" + minVersion
                + "\",\"message_en\":\"Update to " + maxVersion + "\",\"message_th\":\"\",\"url\":\"market://details?id=com.vellelia.htv\"}");
        // Only the first call builds HomeActivity; later calls rely on the resume below to fetch
        // the changed node.
        if (home == null) {
            startHome();
        }
        resumeAgain();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // getLatestAlertDialog can still return an earlier dialog, so only a showing dialog with
        // this call's message counts; anything else yields null.
        return dialog != null && dialog.isShowing()
                && ("Update to " + maxVersion).equals(shadowOf(dialog).getMessage().toString()) ? dialog : null;
    }

    @Test
    public void updateDialogShowsBelowMaxVersionAndCannotBeCancelledBelowMinVersion() throws Exception {
        // the installed version is 1.0 (AndroidManifest.xml)
        AlertDialog later = updateDialog("1.2.0", "0.9.5");
        // The installed version is below max_version and above min_version, so the dialog can be
        // dismissed and keeps its negative button.
        assertTrue(shadowOf(later).isCancelable());
        assertEquals(View.VISIBLE, later.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        later.dismiss();

        AlertDialog forced = updateDialog("1.2.0", "1.0.1");
        // Once min_version exceeds the installed version, the dialog cannot be cancelled and its
        // negative button is GONE.
        assertFalse(shadowOf(forced).isCancelable());
        assertEquals(View.GONE, forced.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        forced.dismiss();

        // A max_version equal to the installed version raises no dialog.
        assertNull(updateDialog("1.0", "0.1"));
    }

    private boolean whatsNewShows(String versionCode, String start, String stop) throws Exception {
        put("what_new", "{\"start\":\"" + start + "\",\"stop\":\"" + stop
                + "\",\"url_image\":\"/images/whatsnew.png\",\"version_code\":\"" + versionCode + "\"}");
        if (home == null) {
            startHome();
        }
        resumeAgain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.what_news_dialog) == null) {
            return false;
        }
        // Closing the dialog leaves nothing showing for the next call.
        dialog.findViewById(R.id.what_news_close_btn).performClick();
        return true;
    }

    @Test
    public void whatsNewShowsOncePerVersionCodeAndAgainWithinItsPeriod() throws Exception {
        // max_version equal to the installed version keeps the update dialog away, so only the
        // what's-new dialog can appear.
        put("forceupdate/android", "{\"max_version\":\"1.0\",\"min_version\":\"0.1\"}");
        String past = "2024-01-01 00:00", pastEnd = "2024-02-01 00:00";
        // The first sight of a version code shows the dialog even though its period has ended, and
        // stores that code in WhatNewsData.
        assertTrue(whatsNewShows("2", past, pastEnd));
        assertEquals("2", new WhatNewsData(home).SelectAllData().get(0).getVersionCode());
        // The same code with the same ended period stays hidden, but a period around now shows it
        // again.
        assertFalse(whatsNewShows("2", past, pastEnd));
        assertTrue(whatsNewShows("2", "2020-01-01 00:00", "2099-01-01 00:00"));
        // A new code shows even with an ended period and replaces the stored code.
        assertTrue(whatsNewShows("3", past, pastEnd));
        assertEquals("3", new WhatNewsData(home).SelectAllData().get(0).getVersionCode());
        // With code 3 stored, code 2 stays hidden even within a period around now.
        assertFalse(whatsNewShows("2", "2020-01-01 00:00", "2099-01-01 00:00"));
    }
}
