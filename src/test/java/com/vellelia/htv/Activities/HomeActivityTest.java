package com.vellelia.htv.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.vellelia.htv.R;
import com.vellelia.htv.Util.SharedPreference;
import com.vellelia.htv.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void menuTogglesAndLogoutReturnsToSignIn() {
        BackendServer.start();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View menu = home.findViewById(R.id.left_menu);
        assertEquals(View.GONE, menu.getVisibility());
        home.toggleLeftMenu();
        assertEquals(View.VISIBLE, menu.getVisibility());
        home.toggleLeftMenu();
        assertEquals(View.GONE, menu.getVisibility());

        SharedPreference.setPreference(home, "trueid", "{\"display_name\":\"A\"}");
        home.onLogoutRespond(true, "");
        assertEquals("", SharedPreference.getPreference(home, "trueid"));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginTrueIDActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
