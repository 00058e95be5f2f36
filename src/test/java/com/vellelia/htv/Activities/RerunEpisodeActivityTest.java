/*
 * Robolectric tests of RerunEpisodeActivity, which lists a programme's episodes in a
 * pull-to-refresh list and opens RerunChapterActivity for a tapped row. answered waits for
 * background requests by polling AjaxCallback's active count, and episodes unwraps the list's
 * header adapter to reach the episodes' own adapter. The tests cover a refresh that replaces the
 * adapter and a refresh that fails and leaves it. They also check that a blocked programme opens
 * only for certain network operator names, and that an empty answer shows an alert that closes the
 * activity.
 */
package com.vellelia.htv.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vellelia.htv.R;
import com.vellelia.htv.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RerunEpisodeActivityTest {

    @After
    public void clearAddress() {
        // One test points "htv.backend" at an address with nothing behind it; clearing it keeps
        // later tests on BackendServer.
        System.clearProperty("htv.backend");
    }

    private static RerunEpisodeActivity open(Intent intent) {
        BackendServer.start();
        return Robolectric.buildActivity(RerunEpisodeActivity.class, intent).setup().get();
    }

    private static Intent content(String id, String isBlock) {
        return new Intent().putExtra("header", "Family Ties").putExtra("content_id", id).putExtra("isBlock", isBlock);
    }

    /** Lets the background requests (the episodes, then the operator list) answer: until none ran for half a second. */
    private static void answered() throws InterruptedException {
        // Polls every 50 ms for at most 15 s, ending after 10 polls in a row (half a second) with
        // no active request; any active request resets the quiet count.
        for (int i = 0, quiet = 0; i < 300 && quiet < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            quiet = AjaxCallback.getActiveCount() > 0 ? 0 : quiet + 1;
        }
    }

    /** The episodes' adapter that the list holds once the requests answered. */
    private static ListAdapter episodes(RerunEpisodeActivity activity) throws InterruptedException {
        answered();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
        // The pull-to-refresh list adds header views, so its adapter wraps the episodes' adapter.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static Intent tapRow(RerunEpisodeActivity activity, ListAdapter adapter, int row) {
        adapter.getView(row, null, null).performClick();
        // Null when the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void episodesLoadAndARowOpensItsChapters() throws Exception {
        RerunEpisodeActivity activity = open(content("5001", "0"));
        ListAdapter adapter = episodes(activity);
        assertEquals("Family Ties", ((TextView) activity.findViewById(R.id.header_title)).getText().toString());
        // Content 5001 has three episodes.
        assertEquals(3, adapter.getCount());

        Intent chapters = tapRow(activity, adapter, 2);
        assertEquals(RerunChapterActivity.class.getName(), chapters.getComponent().getClassName());
        assertEquals("EP 3", chapters.getStringExtra("header"));
        RerunChapterActivity chapter = Robolectric.buildActivity(RerunChapterActivity.class, chapters).setup().get();
        ListView parts = (ListView) chapter.findViewById(R.id.rerunchapter_list);
        assertEquals(3, parts.getAdapter().getCount());
        // The chapter list holds plain title strings.
        assertEquals("EP 3 part 2", parts.getAdapter().getItem(1));
        assertEquals("A family drama in three episodes.",
                ((TextView) chapter.findViewById(R.id.rerunchapter_description)).getText().toString());

        pullDown(activity);
        // A successful refresh installs a new adapter rather than refilling the old one.
        assertTrue(episodes(activity) != adapter);
    }

    private static PullToRefreshListView pullDown(RerunEpisodeActivity activity) {
        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.listview);
        // Touch down near the top, then drag to y = 800 and release there, far enough for the list
        // to start refreshing.
        float[] ys = {10, 60, 80, 800, 800};
        for (int i = 0; i < ys.length; i++) {
            // The first event is a press, the last a release and the rest are moves, 20 ms apart.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pull.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, action, 100, ys[i], 0));
        }
        return pull;
    }

    @Test
    public void aRefreshThatGetsNoAnswerStopsRefreshing() throws Exception {
        RerunEpisodeActivity activity = open(content("5001", "0"));
        ListAdapter adapter = episodes(activity);
        // Sends the refresh to a local address with nothing behind it, so the request fails.
        System.setProperty("htv.backend", "http://127.0.0.1:1");
        PullToRefreshListView pull = pullDown(activity);
        // The failed refresh keeps the old adapter and still ends the refreshing state.
        assertTrue(episodes(activity) == adapter);
        assertFalse(pull.isRefreshing());
    }

    private static Intent blockedEpisodes() {
        // A blocked programme ("isBlock" 1) whose episodes and chapters are carried in the
        // "episode_ep" extra.
        return content("5001", "1").putExtra("content_nohtml", "A family drama.").putExtra("views", "12")
                .putExtra("episode_ep", "{\"item\":[{\"title\":\"EP 1\",\"thumbnail\":\"\","
                        + "\"chapters\":{\"item\":[{\"title\":\"EP 1 part 1\"}]}}]}");
    }

    private static void operator(String name) {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The operator name the blocked check reads.
        shadowOf(telephony).setNetworkOperatorName(name);
    }

    @Test
    public void aBlockedProgrammeOpensOnlyForOperatorsOnTheAllowList() throws Exception {
        operator("AIS");
        RerunEpisodeActivity blocked = open(blockedEpisodes());
        // An operator name outside the allowed list opens nothing and shows the restriction alert.
        assertNull(tapRow(blocked, episodes(blocked), 0));
        assertEquals("This programme is for TRUE and DTAC network users only.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Given in lower case, yet still accepted.
        operator("dtac");
        RerunEpisodeActivity allowed = open(blockedEpisodes());
        Intent chapters = tapRow(allowed, episodes(allowed), 0);
        // The chapter screen's description comes from the "content_nohtml" extra.
        assertEquals("A family drama.", chapters.getStringExtra("description"));
        assertTrue(chapters.getStringExtra("item").contains("EP 1 part 1"));
    }

    @Test
    public void anEmptyAnswerAlertsAndCloses() throws Exception {
        // The backend answers content 5003 with no episodes.
        RerunEpisodeActivity activity = open(content("5003", "0"));
        answered();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.alerttextandexit), shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
