/*
 * Drives the tablet live-TV screen through HomeActivity and checks the results through Robolectric
 * shadows. Each test opens the activity and idles until both channel grids are filled and a stream
 * plays. It then clicks views, rotates, or calls the helper directly. idle combines virtual
 * main-looper time with a short real sleep, so the backend replacement's answers on other threads
 * can arrive between steps. Dialogs, started intents and VideoView state are read from shadows,
 * and several checks read the static MainFragment.isFullScreen and Util.logo_right.
 */
package com.vellelia.htv.Helper.ViewHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.vellelia.htv.Activities.CatchUpActivity;
import com.vellelia.htv.Activities.HomeActivity;
import com.vellelia.htv.Dataset.Channel;
import com.vellelia.htv.Fragment.MainFragment;
import com.vellelia.htv.R;
import com.vellelia.htv.Util.SharedPreference;
import com.vellelia.htv.Util.Util;
import com.vellelia.htv.backend.BackendServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Live TV on a tablet (istablet "true" from values-sw600dp): HomeActivity opens MainFragment, which
 * builds TabStreamingViewTabletHelper over the backend replacement's five channels.
 */
@RunWith(RobolectricTestRunner.class)
public class TabStreamingViewTabletHelperTest {

    /**
     * Kept after open so rotate can send configuration changes to the same activity.
     */
    ActivityController<HomeActivity> controller;
    HomeActivity home;

    @Before
    public void setUp() {
        BackendServer.start();
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Idles at most 100 times until the grid holds the five channels and a URI plays. If that
     * never happens, the asserts that follow fail instead of the loop hanging.
     */
    HomeActivity open() throws InterruptedException {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        for (int i = 0; i < 100 && (count(R.id.streaming_gridview) < 5 || playing() == null); i++) {
            idle();
        }
        return home;
    }

    /**
     * Each round moves the main looper 100 ms of virtual time forward and sleeps 50 ms of real
     * time. This lets background calls finish and post their results before the next round runs.
     */
    void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(50);
    }

    /** Clicks, then lets the handlers' chained posts run. */
    void click(int id) throws InterruptedException {
        home.findViewById(id).performClick();
        for (int i = 0; i < 4; i++) {
            idle();
        }
    }

    /**
     * Returns 0 while the RecyclerView has no adapter yet, so callers can poll before the list
     * arrives.
     */
    int count(int id) {
        RecyclerView.Adapter adapter = ((RecyclerView) home.findViewById(id)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    VideoView player() {
        return (VideoView) ((ViewGroup) home.findViewById(R.id.exoplayer_view)).getChildAt(0);
    }

    /**
     * Returns null when exoplayer_view is not in the layout, which open's loop treats as nothing
     * playing yet.
     */
    String playing() {
        return home.findViewById(R.id.exoplayer_view) == null ? null : shadowOf(player()).getVideoURIString();
    }

    int shown(int id) {
        return home.findViewById(id).getVisibility();
    }

    @Test
    @Config(qualifiers = "sw600dp-w600dp-h960dp-port")
    public void liveTvOnATablet() throws InterruptedException {
        open();
        assertEquals(5, count(R.id.streaming_gridview));
        assertEquals(5, count(R.id.streaming_gridview_right));
        // With no choice made, the first channel, kids1, starts on its own.
        assertTrue(playing(), playing().contains("/live/kids1/"));

        RecyclerView grid = (RecyclerView) home.findViewById(R.id.streaming_gridview);
        // Adapter position 4 is the fifth channel, htv1. Switching is asynchronous, so the loop
        // waits for its URL.
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        for (int i = 0; i < 100 && !playing().contains("/live/htv1/"); i++) {
            idle();
        }
        assertEquals("HTV 1 News", ((TextView) home.findViewById(R.id.streaming_titlevideo)).getText().toString());
        assertTrue(playing(), playing().contains("/live/htv1/"));
        // The play/pause button leaves the VideoView shadow in its PAUSE state.
        click(R.id.streaming_playpausebutton);
        assertEquals(ShadowVideoView.PAUSE, shadowOf(player()).getCurrentVideoState());

        // Info swaps the channel list for the info frame showing the channel's detail text, and
        // Done swaps it back.
        click(R.id.streaming_infobutton);
        assertEquals(View.VISIBLE, shown(R.id.streaming_infoframe));
        assertTrue(((TextView) home.findViewById(R.id.streaming_textinfo)).getText().toString().contains("news around the clock"));
        click(R.id.streaming_donebutton);
        assertEquals(View.VISIBLE, shown(R.id.streaming_channelframe));

        // Catch-up starts CatchUpActivity with the current channel's code as the channel_code
        // extra.
        click(R.id.streaming_catchupbutton);
        Intent catchup = shadowOf(home).getNextStartedActivity();
        assertEquals(CatchUpActivity.class.getName(), catchup.getComponent().getClassName());
        assertEquals("htv1", catchup.getStringExtra("channel_code"));

        // The share dialog's first option starts a chooser whose wrapped intent is ACTION_SEND.
        click(R.id.streaming_sharebutton);
        Dialog share = ShadowDialog.getLatestDialog();
        ((ViewGroup) share.findViewById(R.id.dialog_truemove_layout)).getChildAt(0).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // The popup lists the categories only when their URL is asked once (callApiCategory).
        Util.logo_right.performClick();
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        ListView categories = (ListView) popup.findViewById(R.id.ls);
        // Four categories are listed. The loop finds "Sport" by its text, and choosing it narrows
        // the grid from 5 channels to 2.
        assertEquals(4, categories.getAdapter().getCount());
        for (int i = 0; i < categories.getAdapter().getCount(); i++) {
            if (String.valueOf(categories.getAdapter().getItem(i)).equals("Sport")) {
                categories.performItemClick(null, i, i);
            }
        }
        for (int i = 0; i < 100 && count(R.id.streaming_gridview) != 2; i++) {
            idle();
        }
        assertEquals(2, count(R.id.streaming_gridview));
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-land")
    public void landscapeListsOnTheRightFullScreenToggleAndStoreLink() throws InterruptedException {
        open();
        // In landscape the lists sit in the right frame, and both the portrait bottom frame and
        // the info button's row are gone.
        assertEquals(View.VISIBLE, shown(R.id.streaming_rightframe));
        assertEquals(View.GONE, shown(R.id.streaming_portbottomframe));
        assertEquals(View.GONE, ((View) home.findViewById(R.id.streaming_infobutton).getParent()).getVisibility());

        // Full screen is kept in the static MainFragment.isFullScreen and hides the bottom frame,
        // the right frame and the header.
        click(R.id.streaming_fullscreenbutton);
        assertTrue(MainFragment.isFullScreen);
        assertEquals(View.GONE, shown(R.id.streaming_buttomframe));
        assertEquals(View.GONE, shown(R.id.streaming_rightframe));
        assertEquals(View.GONE, shown(R.id.headerLayout));

        // Back from full screen, a tablet started in landscape gets the landscape layout again.
        click(R.id.streaming_fullscreenbutton);
        assertEquals(false, MainFragment.isFullScreen);
        assertEquals(View.VISIBLE, shown(R.id.streaming_buttomframe));
        assertEquals(View.VISIBLE, shown(R.id.streaming_rightframe));
        assertEquals(View.VISIBLE, shown(R.id.headerLayout));

        // The ads view opens the dynamiclink_trueid_app string as an ACTION_VIEW link.
        click(R.id.streaming_ads);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(home.getString(R.string.dynamiclink_trueid_app), store.getDataString());
    }

    /**
     * A qualifier string starting with "+" is laid over the current qualifiers. The configuration
     * copied from the new resources is then delivered through the controller, and four idle rounds
     * let the layout switch settle.
     */
    void rotate(String qualifiers) throws InterruptedException {
        RuntimeEnvironment.setQualifiers(qualifiers);
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        for (int i = 0; i < 4; i++) {
            idle();
        }
    }

    @Test
    @Config(qualifiers = "sw600dp-w600dp-h960dp-port")
    public void turningTheTabletSwitchesTheLayoutAndHidesWhatsNewInLandscape() throws InterruptedException {
        open();
        View whatsNew = null;
        // The what's-new dialog is picked out of every shown dialog by the layout it holds. The
        // same view is then checked after each rotation.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.what_news_layout) != null) {
                whatsNew = dialog.findViewById(R.id.what_news_layout);
            }
        }
        assertEquals(View.VISIBLE, whatsNew.getVisibility());

        rotate("+w960dp-h600dp-land");
        assertEquals(View.VISIBLE, shown(R.id.streaming_rightframe));
        assertEquals(View.VISIBLE, shown(R.id.streaming_textinfobottomframe));
        assertEquals(View.GONE, shown(R.id.streaming_portbottomframe));
        assertEquals(View.GONE, ((View) home.findViewById(R.id.streaming_infobutton).getParent()).getVisibility());
        assertEquals(View.GONE, whatsNew.getVisibility());

        rotate("+w600dp-h960dp-port");
        assertEquals(View.GONE, shown(R.id.streaming_rightframe));
        assertEquals(View.GONE, shown(R.id.streaming_textinfobottomframe));
        assertEquals(View.VISIBLE, shown(R.id.streaming_portbottomframe));
        assertEquals(View.VISIBLE, ((View) home.findViewById(R.id.streaming_infobutton).getParent()).getVisibility());
        assertEquals(View.VISIBLE, whatsNew.getVisibility());
    }

    @Test
    @Config(qualifiers = "sw600dp-w600dp-h960dp-port")
    public void playbackEndsTheThumbnailPulseAndDeleteRemovesTheTappedFavourite() throws InterruptedException {
        // The favourites start with "gone", a code that matches no channel, ahead of htv1 and
        // sport1.
        SharedPreference.setPreferenceStringArray(RuntimeEnvironment.getApplication(), "favorite_code",
                new ArrayList<String>(Arrays.asList("gone", "htv1", "sport1")));
        open();
        ImageView thumbnail = (ImageView) home.findViewById(R.id.streaming_imagevideo);
        for (int i = 0; i < 50; i++) {
            idle();
        }
        // After the thumbnail's animation is cleared, 50 more idle rounds must not start it again.
        thumbnail.clearAnimation();
        for (int i = 0; i < 50; i++) {
            idle();
        }
        assertNull(thumbnail.getAnimation());

        // The favourites category lists htv1 and sport1. In edit mode, tapping position 0 and
        // confirming removes htv1. Only that code leaves the stored list: ["gone","htv1","sport1"]
        // becomes ["gone","sport1"], and the grid drops from 2 entries to 1.
        click(R.id.streaming_categorybutton1);
        click(R.id.streaming_editbutton);
        ((RecyclerView) home.findViewById(R.id.streaming_gridview)).findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 4; i++) {
            idle();
        }
        assertEquals(Arrays.asList("gone", "sport1"), SharedPreference.getPreferenceStringArray(home, "favorite_code"));
        assertEquals(1, count(R.id.streaming_gridview));
        assertEquals("HTV Sport", ((TextView) ((RecyclerView) home.findViewById(R.id.streaming_gridview))
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rowchannel_name)).getText().toString());
    }

    @Test
    @Config(qualifiers = "sw600dp-w600dp-h960dp-port")
    public void beforeItsAnswersAHelperRefreshesTakesAFailedListAndHoldsABlockedChannelForTheGeoCheck() throws InterruptedException {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef");
        open();
        // A second helper is built over the same layout, so its own answers have not come back yet
        // when it is called.
        TabStreamingViewTabletHelper helper = new TabStreamingViewTabletHelper(
                (LinearLayout) home.findViewById(R.id.streamingLayout), home);
        // A list callback with all-null arguments counts as a failed answer; it must still hide
        // both loading indicators.
        helper.refreshList();
        helper.getCBApiGetListCMSTablet(null, null, null);
        assertEquals(View.GONE, helper.loadinglistview.getVisibility());
        assertEquals(View.GONE, helper.loading_right.getVisibility());

        Channel blocked = new Channel();
        blocked.setContent_id("1002");
        blocked.setChannel_code("htv2");
        blocked.setIs_block(1);
        // As on the phone, a blocked channel is held until the geo check answers, then plays htv2
        // with the 14-character device id.
        helper.playWithChannel(blocked);
        VideoView player = (VideoView) helper.exoplayerView.getChildAt(0);
        for (int i = 0; i < 100 && !String.valueOf(shadowOf(player).getVideoURIString()).contains("/live/htv2/"); i++) {
            idle();
        }
        assertTrue(shadowOf(player).getVideoURIString(), shadowOf(player).getVideoURIString().contains("device=0123456789abcd&"));
        assertTrue(helper.isPlay());
    }
}
