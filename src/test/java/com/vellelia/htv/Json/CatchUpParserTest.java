/*
 * Checks CatchUpParser against schedule and upcoming-airing answers fetched from the backend
 * replacement through API's URLs. Parsed entries are compared with the answer's own values, and
 * one entry is rebuilt from its text form.
 */
package com.vellelia.htv.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vellelia.htv.Api.API;
import com.vellelia.htv.Dataset.CatchUpEntry;
import com.vellelia.htv.Util.Util;
import com.vellelia.htv.backend.BackendServer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CatchUpParserTest {
    CatchUpParser parser = new CatchUpParser();
    API api;

    @Before
    public void setUp() {
        BackendServer.start();
        api = new API(RuntimeEnvironment.getApplication());
    }

    @Test
    public void scheduleTakesTheChannelValuesAndEntriesRoundTripAsText() throws Exception {
        // The date uses the device's default zone, and the expected start below is built from the
        // same string.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JSONObject item = BackendAnswers.get(api.getApiCatchUp("htv1", today), null)
                .getJSONObject("response").getJSONArray("items").getJSONObject(0);
        // The channel code is passed in, not read from the answer, so each entry carries "HTV1"
        // while the name comes from the item.
        List<CatchUpEntry> list = parser.getListCatchUp(item.getJSONArray("schedules"), "HTV1", "", null);
        assertEquals(7, list.size());
        assertEquals("HTV1", list.get(0).getChannel_code());
        assertEquals("HTV 1 News", list.get(0).getChannel_name());

        // Rebuilding an entry from its toString text must keep the title id, start, channel code
        // and logo.
        CatchUpEntry back = new CatchUpEntry(list.get(6).toString());
        assertEquals("t-drama", back.getTitle_id());
        assertEquals(today + " 20:00:00", back.getStart());
        assertEquals("HTV1", back.getChannel_code());
        assertEquals(list.get(6).getLogo(), back.getLogo());
    }

    @Test
    public void comingKeepsOnlyUnstartedAiringsAndSkipsBadStarts() throws Exception {
        Date now = new Date();
        // The query window runs from midnight six days back to the last second six days ahead.
        String start = Util.datetoStringFormat(Util.subDay(now, 6), "yyyy-MM-dd") + "T00:00:00";
        String end = Util.datetoStringFormat(Util.addDay(now, 6), "yyyy-MM-dd") + "T23:59:59";
        JSONArray items = BackendAnswers.get(api.getApiCatchUpComming("t-drama", start, end), null)
                .getJSONObject("response").getJSONArray("items");
        // An unparseable start on the last item checks that it is kept when all airings are asked
        // for and dropped when only future ones are.
        items.getJSONObject(items.length() - 1).put("start", "soon");

        List<CatchUpEntry> all = parser.getListCatchUpLevelD(items, true);
        List<CatchUpEntry> coming = parser.getListCatchUpLevelD(items, false);
        // With true, every item becomes an entry, the bad start included. With false, only airings
        // starting after now remain, which the loop below checks one by one.
        assertEquals(items.length(), all.size());
        assertTrue(coming.size() >= 5 && coming.size() <= 6);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (CatchUpEntry entry : coming) {
            assertTrue(f.parse(entry.getStart()).after(now));
        }

        // An unknown channel answers code 404 with no response object.
        JSONObject unknown = BackendAnswers.get(api.getApiCatchUp("nope", "2020-01-01"), null);
        assertEquals(404, unknown.getInt("code"));
        assertTrue(!unknown.has("response"));
    }
}
