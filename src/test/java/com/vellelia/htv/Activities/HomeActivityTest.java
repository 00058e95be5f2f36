/*
 * Robolectric test that HomeActivity opens with MainFragment titled "Live TV" in the content frame
 * and a left menu of four entries, hidden at first and shown or hidden by each toggleLeftMenu
 * call.
 */
package com.vellelia.htv.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.vellelia.htv.R;
import com.vellelia.htv.Fragment.MainFragment;
import com.vellelia.htv.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void homeOpensOnLiveTvAndTheMenuListsTheSectionsAndToggles() {
        BackendServer.start();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Fragment section = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(section instanceof MainFragment);
        // The section's title comes from its arguments bundle.
        assertEquals("Live TV", section.getArguments().getString("title"));
        ListView menu = (ListView) home.findViewById(R.id.left_menu);
        assertEquals(4, menu.getAdapter().getCount());
        assertEquals(View.GONE, menu.getVisibility());
        // Each call flips the menu between GONE and VISIBLE.
        home.toggleLeftMenu();
        assertEquals(View.VISIBLE, menu.getVisibility());
        home.toggleLeftMenu();
        assertEquals(View.GONE, menu.getVisibility());
    }
}
