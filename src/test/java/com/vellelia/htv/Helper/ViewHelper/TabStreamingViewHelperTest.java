package com.vellelia.htv.Helper.ViewHelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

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
        final VideoView player = (VideoView) helper.exoplayerView.getChildAt(0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(player).getVideoURIString() != null;
            }
        });
        helper.tv = new Channel();
        helper.callBackApiGetStreamCMS(null, new JSONObject("{\"ext_code\":200,\"data\":{\"title\":\"T\","
                + "\"detail\":\"Live news\",\"channel_code\":\"t1\",\"content_type\":\"live\",\"thumb\":\"\","
                + "\"geo_block\":0,\"black_out\":0,\"blackout_start_date\":\"\",\"blackout_end_date\":\"\","
                + "\"blackout_message\":\"\",\"stream\":{\"stream_url\":\"http://127.0.0.1/live/t1.m3u8\","
                + "\"stream_license\":\"\",\"stream_version\":\"2\",\"stream_interval\":\"30\"}}}"), null);
        step();
        assertEquals("http://127.0.0.1/live/t1.m3u8", shadowOf(player).getVideoURIString());
        assertEquals("Live news", helper.textinfo.getText().toString());

        helper.callBackApiGetStreamCMS(null, new JSONObject("{\"ext_code\":403,\"ext_msg\":\"Not in your package\"}"), null);
        assertEquals("Not in your package", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, helper.exoplayerView.getChildCount());
    }
}
