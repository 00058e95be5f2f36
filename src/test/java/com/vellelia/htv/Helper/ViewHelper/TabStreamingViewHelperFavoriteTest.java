/*
 * Exercises favourite channels in the live TV section against the local backend. openLiveTv builds
 * HomeActivity and waits for all five tiles. favourites reads favorite_code, the list of channel
 * codes that the screen keeps. addPlayingChannel opens the favourite button's dialog, taps its
 * first entry and returns the message of any alert that refused. tapTile clicks a grid tile. step
 * and waitFor come from MainFragmentTest; they advance the paused looper while background requests
 * answer.
 */
package com.vellelia.htv.Helper.ViewHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.vellelia.htv.Activities.AddFavoriteActivity;
import com.vellelia.htv.Activities.HomeActivity;
import com.vellelia.htv.Database.UtilDatabase;
import com.vellelia.htv.R;
import com.vellelia.htv.Util.SharedPreference;
import com.vellelia.htv.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static com.vellelia.htv.Fragment.MainFragmentTest.step;
import static com.vellelia.htv.Fragment.MainFragmentTest.waitFor;

/** Favourites in the phone's live TV (HomeActivity's first section); the backend serves 5 channels. */
@RunWith(RobolectricTestRunner.class)
public class TabStreamingViewHelperFavoriteTest {

    @Before
    public void setUp() {
        // Each test gets the backend and a paused choreographer before any activity is built.
        BackendServer.start();
        ShadowChoreographer.setPaused(true);
    }

    private static HomeActivity openLiveTv() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final RecyclerView grid = (RecyclerView) home.findViewById(R.id.streaming_gridview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getChildCount() == 5;
            }
        });
        return home;
    }

    private static ArrayList<String> favourites() {
        return SharedPreference.getPreferenceStringArray(RuntimeEnvironment.getApplication(), "favorite_code");
    }

    /** The favourite button's dialog, its add entry tapped; returns the alert it raised, if any. */
    private static String addPlayingChannel(HomeActivity home) throws Exception {
        home.findViewById(R.id.streaming_favouritebutton).performClick();
        // The dialog's entries are the buttons in dialog_truemove_layout, and the first is the add
        // entry.
        ViewGroup entries = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_truemove_layout);
        ShadowAlertDialog.reset();
        ((Button) entries.getChildAt(0)).performClick();
        step();
        // The alert record was reset just before the tap, so any alert here came from adding; null
        // means the channel was added without complaint.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert == null ? null : shadowOf(alert).getMessage().toString();
    }

    private static void tapTile(HomeActivity home, int position) throws Exception {
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.streaming_gridview);
        grid.getChildAt(position).performClick();
        step();
    }

    @Test
    public void addsListsAndDeletesAFavourite() throws Exception {
        HomeActivity home = openLiveTv();
        // The channel playing on open, which the add below should make the first favourite tile.
        String playing = ((TextView) home.findViewById(R.id.streaming_titlevideo)).getText().toString();
        assertEquals(null, addPlayingChannel(home));
        assertEquals(1, favourites().size());

        home.findViewById(R.id.streaming_buttonfav).performClick();
        step();
        TextView title = (TextView) home.findViewById(R.id.streaming_categorytitle);
        assertEquals(home.getString(R.string.categorytitle, "1"), title.getText().toString());
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.streaming_gridview);
        // The favourites view holds one tile per favourite plus one more, which opens
        // AddFavoriteActivity.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(playing, ((TextView) grid.getChildAt(0).findViewById(R.id.rowchannel_name)).getText().toString());

        tapTile(home, 1);
        assertEquals(AddFavoriteActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.streaming_editbutton).performClick();
        step();
        // Edit mode shows a delete mark on each favourite, and tapping the tile then asks for
        // confirmation instead of playing.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.rowchannel_delete).getVisibility());
        tapTile(home, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.addfavorite_alert_delete), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        step();
        assertTrue(favourites().isEmpty());
        // Confirming removes the code from the preference and drops the count in the title to 0.
        assertEquals(home.getString(R.string.categorytitle, "0"), title.getText().toString());
    }

    @Test
    public void addRefusesARepeatAndATwentyFirst() throws Exception {
        HomeActivity home = openLiveTv();
        assertEquals(null, addPlayingChannel(home));
        ArrayList<String> one = favourites();
        // Adding the same channel again raises addfavorite_alert_added and leaves the list
        // unchanged.
        assertEquals(home.getString(R.string.addfavorite_alert_added), addPlayingChannel(home));
        assertEquals(one, favourites());

        ArrayList<String> twenty = new ArrayList<String>();
        for (int i = 0; i < 20; i++) {
            twenty.add("other" + i);
        }
        // Twenty stored codes fill the list, so a twenty-first add raises addfavorite_alert_more
        // and changes nothing.
        SharedPreference.setPreferenceStringArray(home, "favorite_code", twenty);
        assertEquals(home.getString(R.string.addfavorite_alert_more), addPlayingChannel(home));
        assertEquals(twenty, favourites());
    }

    @Test
    public void oldFavouritesAreCarriedOverToChannelCodes() throws Exception {
        // Ids under the old favorite key become channel codes when the screen opens: these three
        // ids yield the two codes asserted below, and the old key is emptied.
        SharedPreference.setPreferenceStringArray(RuntimeEnvironment.getApplication(), "favorite",
                new ArrayList<String>(Arrays.asList("1003", "9999", "1001")));
        openLiveTv();
        assertEquals(Arrays.asList("sport1", "htv1"), favourites());
        assertTrue(SharedPreference.getPreferenceStringArray(RuntimeEnvironment.getApplication(), "favorite").isEmpty());

        // With favorite_code cleared, ids kept in the UtilDatabase table are carried over too, and
        // the table is emptied.
        SharedPreference.setPreferenceStringArray(RuntimeEnvironment.getApplication(), "favorite_code", null);
        ContentValues row = new ContentValues();
        row.put("content_id", "1005");
        new UtilDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase().insert(UtilDatabase.TABLE, null, row);
        openLiveTv();
        assertEquals(Arrays.asList("kids1"), favourites());
        assertTrue(UtilDatabase.getDataListInDB(RuntimeEnvironment.getApplication()).isEmpty());
    }

    @Test
    public void favouritesChosenInAddFavoriteShowOnReturn() throws Exception {
        // Built through the controller so that the test can pause and resume, as happens on return
        // from AddFavoriteActivity.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        final RecyclerView grid = (RecyclerView) home.findViewById(R.id.streaming_gridview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getChildCount() == 5;
            }
        });
        home.findViewById(R.id.streaming_buttonfav).performClick();
        step();
        TextView title = (TextView) home.findViewById(R.id.streaming_categorytitle);
        for (String chosen : new String[] {"htv1,sport1", ""}) {
            SharedPreference.setPreferenceStringArray(home, "favorite_code",
                    new ArrayList<String>(chosen.isEmpty() ? Arrays.<String>asList() : Arrays.asList(chosen.split(","))));
            // Pausing and resuming makes the favourites view read the preference again, as it
            // would after AddFavoriteActivity saved a choice.
            controller.pause().resume();
            step();
            int count = chosen.isEmpty() ? 0 : 2;
            // Two codes give a count of 2 and three tiles; an empty list gives 0 and only the
            // extra tile.
            assertEquals(home.getString(R.string.categorytitle, "" + count), title.getText().toString());
            assertEquals(count + 1, grid.getAdapter().getItemCount());
        }
    }

    @Test
    public void deleteRemovesTheTappedFavouriteWhenAStoredCodeHasNoChannel() throws Exception {
        // gone has no served channel, so the favourites view shows htv1 as tile 0.
        SharedPreference.setPreferenceStringArray(RuntimeEnvironment.getApplication(), "favorite_code",
                new ArrayList<String>(Arrays.asList("gone", "htv1", "sport1")));
        HomeActivity home = openLiveTv();
        home.findViewById(R.id.streaming_buttonfav).performClick();
        step();
        home.findViewById(R.id.streaming_editbutton).performClick();
        step();
        tapTile(home, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Four slices let the deletion and the grid refresh settle.
        for (int i = 0; i < 4; i++) {
            step();
        }
        // The tapped htv1 is removed rather than the code at position 0, and the unmatched code
        // stays in the list.
        assertEquals(Arrays.asList("gone", "sport1"), favourites());
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.streaming_gridview);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("HTV Sport", ((TextView) grid.getChildAt(0).findViewById(R.id.rowchannel_name)).getText().toString());
    }
}
