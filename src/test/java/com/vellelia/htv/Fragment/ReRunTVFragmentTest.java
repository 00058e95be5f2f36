/*
 * Opens the rerun section from the home screen's left menu against the local backend. It checks
 * the channel grid: its two columns, the country its adapter holds, the label of each cell and the
 * extras a tapped cell hands to RerunTVLevelDActivity. Last, the left logo must bring the menu
 * back.
 */
package com.vellelia.htv.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.vellelia.htv.Activities.HomeActivity;
import com.vellelia.htv.Activities.RerunTVLevelDActivity;
import com.vellelia.htv.Adapter.RerunTVChannelAdapter;
import com.vellelia.htv.R;
import com.vellelia.htv.backend.BackendServer;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReRunTVFragmentTest {

    /**
     * Removes the htv.backend property after the test so later tests do not start with it.
     */
    @After
    public void clearAddress() {
        System.clearProperty("htv.backend");
    }

    @Test
    public void rerunSectionShowsChannelsAndOpensOne() throws Exception {
        BackendServer.start();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Row 1 of the left menu is the rerun section; idling lets the switch take place.
        shadowOf((ListView) home.findViewById(R.id.left_menu)).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) home.findViewById(R.id.gridview);
        // Polls up to 200 rounds of 50 ms until the channel request answers and cells appear; the
        // asserts below catch a request that never answers.
        for (int i = 0; i < 200 && grid.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, grid.getNumColumns());
        assertEquals(2, grid.getChildCount());
        // Reads the adapter's country field by reflection with access checks lifted.
        Field country = RerunTVChannelAdapter.class.getDeclaredField("country");
        country.setAccessible(true);
        assertEquals("TH", country.get(grid.getAdapter()));
        View cell = grid.getChildAt(1);
        assertEquals("Rerun Variety", ((TextView) cell.findViewById(R.id.horizontal_scroll_item_txt)).getText().toString());
        cell.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(RerunTVLevelDActivity.class.getName(), next.getComponent().getClassName());
        // The second cell passes channel r2 and its own title as extras.
        assertEquals("r2", next.getStringExtra("channelid"));
        assertEquals("Rerun Variety", next.getStringExtra("title"));
        assertNotNull(next.getStringExtra("thumbnail"));

        home.findViewById(R.id.logo_left).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.left_menu).getVisibility());
    }
}
