/*
 * Robolectric tests of the channel picker that fills a grid from the backend and saves the chosen
 * channel codes under "favorite_code". Codes already stored start out chosen, tapping a tile
 * toggles it, at most twenty may be chosen, and the header's right button saves and finishes. The
 * retry test swaps the backend for a local HTTP server that fails a set number of times, pointing
 * the app at it through API.BACKEND_PROPERTY; tearDown stops that server and clears the property
 * so later tests use the normal backend again.
 */
package com.vellelia.htv.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.vellelia.htv.Api.API;
import com.vellelia.htv.Dataset.Channel;
import com.vellelia.htv.R;
import com.vellelia.htv.Util.SharedPreference;
import com.vellelia.htv.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AddFavoriteActivityTest {

    /**
     * Set only by flakyServer; stays null in tests that use BackendServer.
     */
    private HttpServer flaky;

    @After
    public void tearDown() {
        if (flaky != null) {
            flaky.stop(0);
            System.clearProperty(API.BACKEND_PROPERTY);
        }
    }

    /** Lets the background requests finish and their answers reach the main looper. */
    private static void settle(GridView grid, boolean untilFilled) throws InterruptedException {
        // Polls every 50 ms, up to about 5 s, while the grid has no adapter, idling the main
        // looper so the answer can be delivered; skipped when untilFilled is false.
        for (int i = 0; i < 100 && untilFilled && grid.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A last pause and idle for answers still in flight after the grid filled, or after the
        // polling was skipped.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the tile of the channel with this code. */
    private static void tap(GridView grid, String code) {
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The adapter holds Channel items, so a tile is found by its channel code; a fresh
            // view from getView carries the click handler.
            if (((Channel) adapter.getItem(i)).getChannel_code().equals(code)) {
                adapter.getView(i, null, grid).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choosesChannelsAndDoneSavesTheirCodes() throws Exception {
        BackendServer.start();
        // Stored before the activity starts, so htv2 begins chosen and the tap at the end of the
        // sequence unchoses it.
        SharedPreference.setPreferenceStringArray(RuntimeEnvironment.getApplication(), "favorite_code",
                new ArrayList<String>(Arrays.asList("htv2")));
        AddFavoriteActivity activity = Robolectric.buildActivity(AddFavoriteActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.addfavorite_gridview);
        settle(grid, true);
        // BackendServer's channel list has five channels.
        assertEquals(5, grid.getAdapter().getCount());
        TextView count = (TextView) activity.findViewById(R.id.addfavorite_textnum);
        tap(grid, "htv1");
        tap(grid, "sport1");
        tap(grid, "htv2");
        // htv1 and sport1 were added and htv2 removed, so the counter shows 2.
        assertEquals(activity.getString(R.string.categorytitle, 2), count.getText().toString());

        activity.findViewById(R.id.header_title_right).performClick();
        // The saved list follows the order of the taps and no longer holds the removed htv2.
        assertEquals(Arrays.asList("htv1", "sport1"),
                SharedPreference.getPreferenceStringArray(activity, "favorite_code"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void twentyChosenRefuseAnother() throws Exception {
        BackendServer.start();
        ArrayList<String> twenty = new ArrayList<String>();
        // Twenty codes that match no tile: the limit counts stored codes, not visible ones.
        for (int i = 0; i < 20; i++) {
            twenty.add("old" + i);
        }
        SharedPreference.setPreferenceStringArray(RuntimeEnvironment.getApplication(), "favorite_code", twenty);
        AddFavoriteActivity activity = Robolectric.buildActivity(AddFavoriteActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.addfavorite_gridview);
        settle(grid, true);
        tap(grid, "htv1");
        assertEquals(activity.getString(R.string.addfavorite_alert_more),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        activity.findViewById(R.id.header_title_right).performClick();
        // The refused tap left the stored list unchanged.
        assertEquals(twenty, SharedPreference.getPreferenceStringArray(activity, "favorite_code"));
    }

    /** A server whose first `failures` answers are errors, then the shelf of one channel. */
    private AtomicInteger flakyServer(final int failures) throws Exception {
        final AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port; the chosen one is read back for the backend
        // address.
        flaky = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        flaky.createContext("/", exchange -> {
            // Every answer carries the same one-channel body; only the status code tells failure
            // from success.
            byte[] body = ("{\"code\":200,\"data\":{\"shelf_items\":[{\"id\":\"1\",\"channel_code\":\"c1\","
                    + "\"schedule_code\":\"c1\",\"title\":\"One\",\"thumb\":\"\",\"geo_block\":0,"
                    + "\"catch_up\":0}]}}").getBytes("UTF-8");
            // incrementAndGet counts this request first, so with failures = 3 requests 1 to 3 get
            // 500 and request 4 gets 200.
            exchange.sendResponseHeaders(requests.incrementAndGet() <= failures ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        flaky.start();
        System.setProperty(API.BACKEND_PROPERTY, "http://127.0.0.1:" + flaky.getAddress().getPort());
        return requests;
    }

    @Test
    public void failedLoadIsRetriedThreeTimes() throws Exception {
        // Three failures, then success on the fourth request: one first try plus three retries
        // fills the grid with one channel.
        AtomicInteger requests = flakyServer(3);
        GridView grid = (GridView) Robolectric.buildActivity(AddFavoriteActivity.class).setup().get()
                .findViewById(R.id.addfavorite_gridview);
        settle(grid, true);
        assertEquals(4, requests.get());
        assertEquals(1, grid.getAdapter().getCount());

        // Stops the first server and clears the property before the second server takes its place.
        tearDown();
        requests = flakyServer(4);
        grid = (GridView) Robolectric.buildActivity(AddFavoriteActivity.class).setup().get()
                .findViewById(R.id.addfavorite_gridview);
        // The grid never fills here, so the test waits for the fourth request instead of the
        // adapter.
        for (int i = 0; i < 100 && requests.get() < 4; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle(grid, false);
        // Still four after waiting: after three failed retries no fifth request is made and the
        // grid stays empty.
        assertEquals(4, requests.get());
        assertNull(grid.getAdapter());
    }
}
