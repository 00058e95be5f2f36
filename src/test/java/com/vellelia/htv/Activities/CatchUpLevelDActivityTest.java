package com.vellelia.htv.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;

import com.vellelia.htv.Dataset.CatchUpEntry;
import com.vellelia.htv.backend.BackendServer;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CatchUpLevelDActivityTest {

    void await(CatchUpLevelDActivity detail) throws InterruptedException {
        for (int i = 0; i < 100 && detail.loadingframe.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsTheProgrammeFromItsExtraAndSwitchesTabs() throws Exception {
        String backend = BackendServer.start();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        CatchUpEntry entry = new CatchUpEntry("{\"title_id\":\"t-morning\",\"title_th\":\"Morning News\","
                + "\"synopsis_th\":\"News, traffic and weather.\",\"thumbnail\":\"\",\"channel_code\":\"htv1\","
                + "\"channel_name\":\"HTV 1 News\",\"logo\":\"" + backend + "/images/htv1.png\","
                + "\"start\":\"" + today + " 06:00:00\",\"end\":\"" + today + " 09:00:00\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatchUpLevelDActivity.class)
                .putExtra("catchup", entry.toString());
        CatchUpLevelDActivity detail = Robolectric.buildActivity(CatchUpLevelDActivity.class, intent).setup().get();
        await(detail);
        assertEquals("Morning News", detail.title_program.getText().toString());
        assertEquals("News, traffic and weather.", detail.detail_program.getText().toString());
        assertEquals("HTV 1 News", detail.title_channel.getText().toString());
        assertTrue(detail.catchupbtn.isSelected());

        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ListAdapter rows = detail.list.getAdapter();
        assertTrue(rows.getCount() >= 6);
        for (int i = 0; i < rows.getCount(); i++) {
            assertTrue(f.parse(((CatchUpEntry) rows.getItem(i)).getStart()).before(new Date()));
        }
        rows.getView(0, null, detail.list).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayerActivity.CATCHUP, play.getStringExtra("type"));
        assertEquals("10800000", play.getStringExtra("duration"));

        detail.comingbtn.performClick();
        await(detail);
        assertTrue(detail.comingbtn.isSelected());
        assertTrue(rows.getCount() >= 6);
        for (int i = 0; i < rows.getCount(); i++) {
            assertTrue(f.parse(((CatchUpEntry) rows.getItem(i)).getStart()).after(new Date()));
        }
    }
}
