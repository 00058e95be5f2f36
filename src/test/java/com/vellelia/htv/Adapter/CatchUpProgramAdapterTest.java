/*
 * Builds CatchUpProgramAdapter rows directly to check the badge each row gets from its start and
 * end times, and which screen its thumbnail frame opens. entry writes the JSON that a CatchUpEntry
 * is built from, with times formatted as yyyy-MM-dd HH:mm:ss. badge reads back the badge's
 * drawable resource, or 0 when the badge is GONE.
 */
package com.vellelia.htv.Adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vellelia.htv.Activities.CatchUpLevelDActivity;
import com.vellelia.htv.Activities.PlayerActivity;
import com.vellelia.htv.Dataset.CatchUpEntry;
import com.vellelia.htv.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CatchUpProgramAdapterTest {

    static CatchUpEntry entry(Date start, Date end) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return new CatchUpEntry("{\"title_th\":\"Show\",\"thumbnail\":\"\",\"channel_code\":\"htv1\",\"start\":\""
                + f.format(start) + "\",\"end\":\"" + f.format(end) + "\"}");
    }

    static int badge(View row) {
        ImageView live = (ImageView) row.findViewById(R.id.live_button);
        return live.getVisibility() == View.GONE ? 0 : shadowOf(live.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theAiringRowIsLiveAndTheRowAfterItIsNext() {
        Date now = new Date();
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 23);
        midnight.set(Calendar.MINUTE, 59);
        midnight.set(Calendar.SECOND, 59);
        Date endOfToday = midnight.getTime();
        // Lies halfway between now and 23:59:59 today: at 20:00:00 it comes to about 21:59:59.5.
        // The airing row ends there and the next row starts there.
        Date mid = new Date(now.getTime() + (endOfToday.getTime() - now.getTime()) / 2);
        List<CatchUpEntry> list = new ArrayList<>();
        // Four back-to-back programmes: one that ended an hour ago, one airing now, the one after
        // it until 23:59:59, and one after that. Only the second and third rows get badges.
        list.add(entry(new Date(now.getTime() - 7200000), new Date(now.getTime() - 3600000)));
        list.add(entry(new Date(now.getTime() - 3600000), mid));
        list.add(entry(mid, endOfToday));
        list.add(entry(endOfToday, new Date(endOfToday.getTime() + 3600000)));

        // A plain activity hosts the rows so that the intents their clicks start can be read from
        // its shadow.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CatchUpProgramAdapter adapter = new CatchUpProgramAdapter(activity, list);
        ListView parent = new ListView(activity);
        View[] rows = new View[4];
        for (int i = 0; i < 4; i++) {
            // A null convertView makes the adapter inflate every row afresh.
            rows[i] = adapter.getView(i, null, parent);
        }
        assertEquals(0, badge(rows[0]));
        assertEquals(R.drawable.live_status, badge(rows[1]));
        assertEquals(R.drawable.next_button, badge(rows[2]));
        assertEquals(0, badge(rows[3]));

        rows[1].findViewById(R.id.thum_frame).performClick();
        Intent live = shadowOf(activity).getNextStartedActivity();
        // The airing row opens the player in live mode, while the upcoming row opens
        // CatchUpLevelDActivity.
        assertEquals(PlayerActivity.LIVE, live.getStringExtra("type"));
        rows[2].findViewById(R.id.thum_frame).performClick();
        assertEquals(CatchUpLevelDActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRowWhoseStartDoesNotParseShowsNoTimeAndPlaysNothing() {
        List<CatchUpEntry> list = new ArrayList<>();
        list.add(new CatchUpEntry("{\"title_th\":\"Show\",\"thumbnail\":\"\",\"channel_code\":\"htv1\","
                + "\"start\":\"soon\",\"end\":\"2020-01-01 10:00:00\"}"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View row = new CatchUpProgramAdapter(activity, list).getView(0, null, new ListView(activity));
        // A start of soon cannot be parsed as a date, so the row shows an empty time and its
        // thumbnail starts no activity.
        assertEquals("", ((TextView) row.findViewById(R.id.time_txt)).getText().toString());
        row.findViewById(R.id.thum_frame).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
