/*
 * Robolectric tests that feed TabStreamingViewHelper's stream callback hand-built answers and
 * check what the phone layout plays and shows. Each test starts the backend replacement, builds
 * HomeActivity, then puts a second helper over its streaming layout. Results are read from the
 * helper's first VideoView child through its shadow, and from the latest alert dialog. step and
 * waitFor come from MainFragmentTest; they run pending work and poll until a condition holds.
 */
package com.vellelia.htv.Helper.ViewHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.vellelia.htv.Activities.HomeActivity;
import com.vellelia.htv.Dataset.Channel;
import com.vellelia.htv.R;
import com.vellelia.htv.backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import static com.vellelia.htv.Fragment.MainFragmentTest.step;
import static com.vellelia.htv.Fragment.MainFragmentTest.waitFor;

@RunWith(RobolectricTestRunner.class)
public class TabStreamingViewHelperTest {

    @Test
    public void streamAnswerPlaysWithExtCode200AndShowsExtMsgOtherwise() throws Exception {
        BackendServer.start();
        ShadowChoreographer.setPaused(true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        step(); // lets ButterKnife take clicks again after the section's own helper
        final TabStreamingViewHelper helper = new TabStreamingViewHelper(
                (LinearLayout) home.findViewById(R.id.streamingLayout), home);
        // The helper's own start-up load sets a URI first, so waiting for it here keeps that load
        // from overwriting the URL the test's answer sets later.
        final VideoView player = (VideoView) helper.exoplayerView.getChildAt(0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(player).getVideoURIString() != null;
            }
        });
        // callBackApiGetStreamCMS runs against helper.tv, so the test gives it an empty Channel to
        // fill.
        helper.tv = new Channel();
        // An ext_code 200 answer with geo_block 0 and black_out 0 is played as is: stream_url goes
        // to the player and detail goes to textinfo.
        helper.callBackApiGetStreamCMS(null, new JSONObject("{\"ext_code\":200,\"data\":{\"title\":\"T\","
                + "\"detail\":\"Live news\",\"channel_code\":\"t1\",\"content_type\":\"live\",\"thumb\":\"\","
                + "\"geo_block\":0,\"black_out\":0,\"blackout_start_date\":\"\",\"blackout_end_date\":\"\","
                + "\"blackout_message\":\"\",\"stream\":{\"stream_url\":\"http://127.0.0.1/live/t1.m3u8\","
                + "\"stream_license\":\"\",\"stream_version\":\"2\",\"stream_interval\":\"30\"}}}"), null);
        step();
        assertEquals("http://127.0.0.1/live/t1.m3u8", shadowOf(player).getVideoURIString());
        assertEquals("Live news", helper.textinfo.getText().toString());

        // Any other ext_code shows ext_msg in an alert and leaves exoplayerView with no children,
        // so the player is taken down.
        helper.callBackApiGetStreamCMS(null, new JSONObject("{\"ext_code\":403,\"ext_msg\":\"Not in your package\"}"), null);
        assertEquals("Not in your package", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, helper.exoplayerView.getChildCount());
    }

    @Test
    public void blockedChannelWaitsForTheGeoCheckAndBlackoutStartKeepsItsZone() throws Exception {
        BackendServer.start();
        ShadowChoreographer.setPaused(true);
        // The 16-character ANDROID_ID is reduced to its first 14 characters in the stream URL, so
        // "0123456789abcdef" shows up as device=0123456789abcd&.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        step();
        final TabStreamingViewHelper helper = new TabStreamingViewHelper(
                (LinearLayout) home.findViewById(R.id.streamingLayout), home);
        Channel blocked = new Channel();
        blocked.setContent_id("1002");
        blocked.setChannel_code("htv2");
        blocked.setIs_block(1);
        // The channel is blocked and the geo check has not answered yet; the wait below shows that
        // playback of htv2 still follows once that check returns.
        helper.playWithChannel(blocked); // before the geo check answers
        final VideoView player = (VideoView) helper.exoplayerView.getChildAt(0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return String.valueOf(shadowOf(player).getVideoURIString()).contains("/live/htv2/");
            }
        });
        assertTrue(shadowOf(player).getVideoURIString(), shadowOf(player).getVideoURIString().contains("device=0123456789abcd&"));

        // the start, 3 hours ahead in UTC, on a device 7 hours east of UTC
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Worked case: read as UTC, the start lies 3 hours ahead. Read as Bangkok local time
        // (UTC+7), the same text would mean 4 hours ago. The try-again alert asserted below is the
        // result expected for the UTC reading.
        String start = utc.format(new Date(System.currentTimeMillis() + 3 * 3600 * 1000L));
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Bangkok"));
        try {
            // Clearing the earlier dialogs makes getLatestAlertDialog return only the alert this
            // callback raises.
            ShadowAlertDialog.reset();
            helper.callBackApiGetStreamCMS(null, new JSONObject("{\"ext_code\":200,\"data\":{\"title\":\"T\","
                    + "\"detail\":\"\",\"channel_code\":\"t1\",\"content_type\":\"live\",\"thumb\":\"\","
                    + "\"geo_block\":0,\"black_out\":1,\"blackout_start_date\":\"" + start + "\",\"blackout_end_date\":\"\","
                    + "\"blackout_message\":\"\",\"stream\":{\"stream_url\":\"http://127.0.0.1/live/t1.m3u8\","
                    + "\"stream_license\":\"\",\"stream_version\":\"2\",\"stream_interval\":\"30\"}}}"), null);
        } finally {
            // Restoring the default zone keeps Asia/Bangkok from leaking into later tests in the
            // same JVM.
            TimeZone.setDefault(zone);
        }
        assertEquals(home.getString(R.string.alerttexttryagain),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
