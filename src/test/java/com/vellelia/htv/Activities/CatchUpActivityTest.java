/*
 * Robolectric tests of CatchUpActivity, which loads a channel's schedule from BackendServer for
 * the day picked on a date strip. open passes the channel code and name as extras, then await
 * polls until the loading frame hides. tapDay lays out the strip so a row can be clicked and reads
 * back the day shown. The last two tests swap the activity's aq for
 * CatchUpLevelDActivityTest.HeldAQuery, which holds requests and lets the test answer them in any
 * order.
 */
package com.vellelia.htv.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vellelia.htv.Adapter.CatchUpProgramAdapter;
import com.vellelia.htv.R;
import com.vellelia.htv.Util.Util;
import com.vellelia.htv.backend.BackendServer;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CatchUpActivityTest {

    @Before
    public void startBackend() {
        BackendServer.start();
    }

    /**
     * Builds the activity through setup(), so the schedule request is already on its way when
     * await starts.
     */
    CatchUpActivity open(String channelCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatchUpActivity.class)
                .putExtra("channel_code", channelCode).putExtra("channel_name", "HTV 1 News");
        CatchUpActivity catchUp = Robolectric.buildActivity(CatchUpActivity.class, intent).setup().get();
        await(catchUp);
        return catchUp;
    }

    /** Waits for the schedule request to answer. */
    void await(CatchUpActivity catchUp) {
        // Up to 100 polls of 50 ms (about 5 s); the loading frame hides once the schedule answer
        // has been handled.
        for (int i = 0; i < 100 && catchUp.loadingframe.getVisibility() == View.VISIBLE; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Rethrown unchecked so the tests calling this helper need no throws clause.
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps the date strip's entry and returns the day of the schedule that shows. */
    String tapDay(CatchUpActivity catchUp, int position) {
        catchUp.datelist.scrollToPosition(position);
        // Without a measure and layout the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        catchUp.datelist.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        catchUp.datelist.layout(0, 0, 1080, 100);
        catchUp.datelist.findViewHolderForAdapterPosition(position).itemView.performClick();
        await(catchUp);
        // The first programme's start begins with its "yyyy-MM-dd" date, which names the day
        // shown.
        return catchUp.adapter.getItem(0).getStart().substring(0, 10);
    }

    static String day(int offset) {
        // Today shifted by offset days, formatted like a programme start's date part; for example,
        // an offset of -1 gives yesterday.
        return new SimpleDateFormat("yyyy-MM-dd").format(Util.addDay(new Date(), offset));
    }

    @Test
    public void showsTheChannelsDaysAndPlaysAndOpensItsProgrammes() {
        CatchUpActivity catchUp = open("htv1");
        assertEquals("HTV 1 News", catchUp.title_channel.getText().toString());
        // The backend's schedule for a day holds seven programmes.
        assertEquals(7, catchUp.list_catchup.getAdapter().getCount());
        assertEquals(day(0), catchUp.adapter.getItem(0).getStart().substring(0, 10));

        // Strip position p shows the day p - 6, so position 5 is yesterday.
        assertEquals(day(-1), tapDay(catchUp, 5));
        CatchUpProgramAdapter adapter = catchUp.adapter;
        View row = adapter.getView(0, null, catchUp.list_catchup);
        row.findViewById(R.id.thum_frame).performClick();
        Intent play = shadowOf(catchUp).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(PlayerActivity.CATCHUP, play.getStringExtra("type"));
        assertEquals("htv1", play.getStringExtra("channel_id"));
        // 21,600,000 ms is 6 hours, the programme's length passed to the player.
        assertEquals("21600000", play.getStringExtra("duration"));

        row.findViewById(R.id.title_frame).performClick();
        Intent detail = shadowOf(catchUp).getNextStartedActivity();
        assertEquals(CatchUpLevelDActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(adapter.getItem(0).toString(), detail.getStringExtra("catchup"));
    }

    @Test
    public void theStripRunsFromSixDaysBackToSixAheadAndEachTapLoadsItsDay() {
        CatchUpActivity catchUp = open("htv1");
        RecyclerView.Adapter strip = catchUp.datelist.getAdapter();
        // Six days back, today and six ahead make 13 entries; for example, position 4 gives -2 and
        // position 10 gives +4.
        assertEquals(13, strip.getItemCount());
        assertEquals(day(-2), tapDay(catchUp, 4));
        assertEquals(day(4), tapDay(catchUp, 10));
        TextView selected = (TextView) catchUp.datelist.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.title);
        // The tapped entry's title is drawn larger, at 25.
        assertEquals(25f, selected.getTextSize(), 0.1f);
    }

    @Test
    public void anEmptyScheduleAlertsAndItsOkCloses() {
        // The backend answers this code with no programmes.
        CatchUpActivity catchUp = open("nochannel");
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(catchUp.getString(R.string.alerttextandexit), shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(catchUp.isFinishing());
    }

    @Test
    public void anEarlierDaysLateAnswerDoesNotReplaceTheTappedDay() throws Exception {
        CatchUpActivity catchUp = open("htv1");
        CatchUpLevelDActivityTest.HeldAQuery aq = new CatchUpLevelDActivityTest.HeldAQuery(catchUp);
        // Later requests are held rather than sent.
        catchUp.aq = aq;
        catchUp.callApi(-2);
        catchUp.callApi(4);
        aq.answer(1, aq.reply(1));
        // The day +4 answer is handled first and the older day -2 answer arrives late; the list
        // must stay on day +4.
        aq.answer(0, aq.reply(0));
        assertEquals(day(4), catchUp.adapter.getItem(0).getStart().substring(0, 10));
    }

    @Test
    public void aScheduleWithAnEmptyChannelLogoStillShows() throws Exception {
        CatchUpActivity catchUp = open("htv1");
        CatchUpLevelDActivityTest.HeldAQuery aq = new CatchUpLevelDActivityTest.HeldAQuery(catchUp);
        catchUp.aq = aq;
        catchUp.callApi(-1);
        JSONObject json = aq.reply(0);
        // Blanks the logo of the first item in the held answer before handing it over.
        json.getJSONObject("response").getJSONArray("items").getJSONObject(0).put("logo", "");
        aq.answer(0, json);
        assertEquals(day(-1), catchUp.adapter.getItem(0).getStart().substring(0, 10));
    }
}
