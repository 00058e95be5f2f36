/*
 * Robolectric tests of LoginTrueIDActivity's three-page intro pager and its sign-in. page finds
 * the fragment of the pager's current page after letting queued work run, and signIn fills the
 * name field of the latest dialog and confirms it. A successful sign-in stores a JSON token with
 * display_name under "trueid", starts HomeActivity and finishes. An empty name shows a toast and
 * returns the pager to its first page. A later start that finds a stored token goes straight to
 * HomeActivity without giving the pager an adapter.
 */
package com.vellelia.htv.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.vellelia.htv.R;
import com.vellelia.htv.Util.SharedPreference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginTrueIDActivityTest {

    /** The view of the pager's current page. */
    private static View page(ViewPager pager) {
        // Advances the main looper by a second so page moves and fragment transactions finish
        // before the pages are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        FragmentActivity activity = (FragmentActivity) pager.getContext();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Each page fragment carries its index in its "position" argument, which is how the
            // current one is found.
            if (fragment.getArguments().getInt("position") == pager.getCurrentItem()) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    private static void signIn(String name) {
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        // The form's own layout sits in the dialog's android.R.id.custom container.
        ViewGroup content = (ViewGroup) form.findViewById(android.R.id.custom);
        EditText field = findEditText(content);
        field.setText(name);
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first EditText, or null if the tree holds none.
     */
    private static EditText findEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
            if (child instanceof ViewGroup && findEditText((ViewGroup) child) != null) {
                return findEditText((ViewGroup) child);
            }
        }
        return null;
    }

    @Test
    public void pagerMovesThenLoginKeepsTheTokenAndOpensHome() throws Exception {
        LoginTrueIDActivity activity = Robolectric.buildActivity(LoginTrueIDActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // The login frame is hidden on the first page.
        assertEquals(View.GONE, page(pager).findViewById(R.id.login_frame).getVisibility());

        page(pager).findViewById(R.id.next).performClick();
        assertEquals(1, pager.getCurrentItem());
        page(pager).findViewById(R.id.skip).performClick();
        // Skip from the middle page lands on the last page, where the login frame shows.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, page(pager).findViewById(R.id.login_frame).getVisibility());

        page(pager).findViewById(R.id.login).performClick();
        signIn("Somchai");
        String token = SharedPreference.getPreference(activity, "trueid");
        // The stored token is a JSON object holding the entered name.
        assertEquals("Somchai", new JSONObject(token).getString("display_name"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginErrorToastsAndResetsThePager() {
        LoginTrueIDActivity activity = Robolectric.buildActivity(LoginTrueIDActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        page(pager).findViewById(R.id.skip).performClick();
        // The test expects the sign-up button to be reachable after one skip from the first page.
        page(pager).findViewById(R.id.signup).performClick();
        // An empty name makes the sign-in fail.
        signIn("");
        assertEquals("Please enter a display name", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pager.getCurrentItem());
        // Nothing is stored on failure, so the preference reads as an empty string.
        assertEquals("", SharedPreference.getPreference(activity, "trueid"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storedSessionAsksLoginInfoAndOpensHome() {
        LoginTrueIDActivity first = Robolectric.buildActivity(LoginTrueIDActivity.class).setup().get();
        ViewPager pager = (ViewPager) first.findViewById(R.id.viewPager);
        pager.setCurrentItem(2, false);
        page(pager).findViewById(R.id.login).performClick();
        // Signing in stores the token the second activity then finds.
        signIn("Malee");

        LoginTrueIDActivity again = Robolectric.buildActivity(LoginTrueIDActivity.class).setup().get();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // With a stored session the pager is never given an adapter.
        assertNull(((ViewPager) again.findViewById(R.id.viewPager)).getAdapter());
    }
}
