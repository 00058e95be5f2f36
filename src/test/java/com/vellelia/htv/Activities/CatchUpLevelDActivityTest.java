/*
 * Robolectric tests of CatchUpLevelDActivity, the detail page of one programme passed as a
 * CatchUpEntry string extra. The page shows the programme's fields and a list of the channel's
 * programmes under two tabs: already aired ("catchup") and upcoming ("coming"). HeldAQuery
 * replaces the activity's aq so each request is recorded instead of sent, and the test later
 * fetches the real reply from BackendServer and feeds it to the stored callback in an order it
 * picks. This is how a late answer from the other tab is made to arrive last.
 */
package com.vellelia.htv.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.vellelia.htv.Adapter.CatchUpLevelDAdapter;
import com.vellelia.htv.Dataset.CatchUpEntry;
import com.vellelia.htv.R;
import com.vellelia.htv.backend.BackendServer;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CatchUpLevelDActivityTest {

    void await(CatchUpLevelDActivity detail) throws InterruptedException {
        // Up to 100 polls of 50 ms, idling the main looper until the loading frame hides.
        for (int i = 0; i < 100 && detail.loadingframe.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Holds each request until the test answers it, in the order it chooses. */
    static class HeldAQuery extends AQuery {
        /**
         * Parallel lists: index i holds the URL and callback of the i-th request made.
         */
        List<String> urls = new ArrayList<>();
        List<AjaxCallback<JSONObject>> callbacks = new ArrayList<>();

        HeldAQuery(Activity activity) {
            super(activity);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <K> AQuery ajax(String url, Class<K> type, AjaxCallback<K> callback) {
            urls.add(url);
            callbacks.add((AjaxCallback<JSONObject>) callback);
            return this;
        }

        /** The backend's reply to request i. */
        JSONObject reply(int i) throws Exception {
            // Fetches the recorded URL directly; the "\\A" delimiter makes next() read the whole
            // body as one token.
            try (Scanner in = new Scanner(new URL(urls.get(i)).openStream(), "UTF-8")) {
                return new JSONObject(in.useDelimiter("\\A").next());
            }
        }

        void answer(int i, JSONObject json) {
            // Runs the stored callback as if the answer had just arrived, with a fresh AjaxStatus.
            callbacks.get(i).callback(urls.get(i), json, new AjaxStatus());
        }
    }

    CatchUpLevelDActivity open(String logo) throws InterruptedException {
        // Started here so the detail page's list request has a backend to answer it.
        BackendServer.start();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // A programme airing today from 06:00 to 09:00 on htv1, with the logo under test.
        CatchUpEntry entry = new CatchUpEntry("{\"title_id\":\"t-morning\",\"title_th\":\"Morning News\","
                + "\"synopsis_th\":\"News, traffic and weather.\",\"thumbnail\":\"\",\"channel_code\":\"htv1\","
                + "\"channel_name\":\"HTV 1 News\",\"logo\":\"" + logo + "\","
                + "\"start\":\"" + today + " 06:00:00\",\"end\":\"" + today + " 09:00:00\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatchUpLevelDActivity.class)
                .putExtra("catchup", entry.toString());
        CatchUpLevelDActivity detail = Robolectric.buildActivity(CatchUpLevelDActivity.class, intent).setup().get();
        await(detail);
        return detail;
    }

    static void assertAllAired(ListAdapter rows) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // At least six rows, each starting before now.
        assertTrue(rows.getCount() >= 6);
        for (int i = 0; i < rows.getCount(); i++) {
            assertTrue(f.parse(((CatchUpEntry) rows.getItem(i)).getStart()).before(new Date()));
        }
    }

    @Test
    public void showsTheProgrammeFromItsExtraAndSwitchesTabs() throws Exception {
        // BackendServer.start() returns the backend's base address, so the logo is an image it
        // serves.
        CatchUpLevelDActivity detail = open(BackendServer.start() + "/images/htv1.png");
        assertEquals("Morning News", detail.title_program.getText().toString());
        assertEquals("News, traffic and weather.", detail.detail_program.getText().toString());
        assertEquals("HTV 1 News", detail.title_channel.getText().toString());
        assertTrue(detail.catchupbtn.isSelected());

        ListAdapter rows = detail.list.getAdapter();
        assertAllAired(rows);
        rows.getView(0, null, detail.list).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayerActivity.CATCHUP, play.getStringExtra("type"));
        // 06:00 to 09:00 is 3 hours, or 10,800,000 ms.
        assertEquals("10800000", play.getStringExtra("duration"));

        detail.comingbtn.performClick();
        await(detail);
        assertTrue(detail.comingbtn.isSelected());
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Still reads the earlier rows reference: the tab switch is expected to refill the same
        // adapter.
        assertTrue(rows.getCount() >= 6);
        for (int i = 0; i < rows.getCount(); i++) {
            assertTrue(f.parse(((CatchUpEntry) rows.getItem(i)).getStart()).after(new Date()));
        }
    }

    @Test
    public void theOtherTabsLateAnswerDoesNotReplaceTheSelectedTabsRows() throws Exception {
        CatchUpLevelDActivity detail = open(BackendServer.start() + "/images/htv1.png");
        HeldAQuery aq = new HeldAQuery(detail);
        detail.aq = aq;
        // With HeldAQuery in place, this click records request 0 and the catchup click records
        // request 1.
        detail.comingbtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        detail.catchupbtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        aq.answer(1, aq.reply(1));
        // The selected tab's answer is handled first, then the coming tab's late one; the aired
        // rows must remain.
        aq.answer(0, aq.reply(0));
        assertAllAired(detail.list.getAdapter());
    }

    @Test
    public void anEmptyChannelLogoShowsThePlaceholder() throws Exception {
        CatchUpLevelDActivity detail = open("");
        assertEquals(R.drawable.header, shadowOf(detail.logo_channel.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aRowWhoseStartDoesNotParseShowsNoTimeAndPlaysNothing() {
        // A bare Activity hosts the adapter, so only CatchUpLevelDAdapter's own handling is
        // tested.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<CatchUpEntry> list = new ArrayList<>();
        // "soon" matches no date format, unlike the end.
        list.add(new CatchUpEntry("{\"title_th\":\"Show\",\"thumbnail\":\"/t.png\",\"channel_code\":\"htv1\","
                + "\"start\":\"soon\",\"end\":\"2020-01-01 10:00:00\"}"));
        View row = new CatchUpLevelDAdapter(activity, list).getView(0, null, new ListView(activity));
        assertEquals("", ((TextView) row.findViewById(R.id.time_txt)).getText().toString());
        row.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
