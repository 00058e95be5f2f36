/*
 * Checks the profile section, reached through row 3 of the left menu, against the account JSON
 * stored under the trueid preference. openProfile stores that preference before building
 * HomeActivity, because the section reads it when it opens. Logout is confirmed through an alert;
 * it then clears the preference and opens LoginTrueIDActivity.
 */
package com.vellelia.htv.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.vellelia.htv.Activities.HomeActivity;
import com.vellelia.htv.Activities.LoginTrueIDActivity;
import com.vellelia.htv.R;
import com.vellelia.htv.Util.SharedPreference;
import com.vellelia.htv.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UserProfileFragmentTest {

    private static HomeActivity openProfile(String trueId) {
        BackendServer.start();
        // live TV opens first; its thumbnail pulses until the stream plays, and frames come
        // only as the test moves the clock
        ShadowChoreographer.setPaused(true);
        SharedPreference.setPreference(RuntimeEnvironment.getApplication(), "trueid", trueId);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf((ListView) home.findViewById(R.id.left_menu)).performItemClick(3);
        // Runs the main-looper tasks due within 100 ms so that the section switch takes effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return home;
    }

    @Test
    public void profileShowsTheAccountAndLogoutReturnsToSignIn() {
        HomeActivity home = openProfile("{\"display_name\":\"Somchai\",\"image\":\"http://127.0.0.1:9/avatar.png\"}");
        assertEquals("Somchai", ((TextView) home.findViewById(R.id.username)).getText().toString());

        home.findViewById(R.id.logout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.alerttextlogout), shadowOf(confirm).getMessage().toString());
        // Confirming empties trueid, starts LoginTrueIDActivity and finishes HomeActivity, all
        // checked after one more 100 ms slice.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals("", SharedPreference.getPreference(home, "trueid"));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginTrueIDActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void malformedAccountKeepsTheLayoutDefaults() {
        HomeActivity home = openProfile("not json");
        // An account that is not JSON leaves the username at the guest text rather than failing
        // the screen.
        assertEquals(home.getString(R.string.guest), ((TextView) home.findViewById(R.id.username)).getText().toString());
    }
}
