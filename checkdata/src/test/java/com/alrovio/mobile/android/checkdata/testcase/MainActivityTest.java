/*
 * Robolectric test of the sample screen against the local UsageServer. setUp starts the server,
 * which points util.API at it, and sets an operator name starting with TRUE so the operator check
 * passes; tearDown stops the server. The test waits for one usage answer in the log text and
 * checks the texts and the out-of-data dialog. It then clears the log with the button, pauses and
 * resumes the screen, and waits for a fresh answer. Polling is needed because results reach the
 * views only through work posted to the main looper.
 */
package com.alrovio.mobile.android.checkdata.testcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.alrovio.mobile.android.checkdata.R;
import com.alrovio.mobile.android.checkdata.backend.UsageServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private UsageServer server;

    @Before
    public void setUp() throws Exception {
        // null makes the server use the line from its data file.
        server = UsageServer.start(null);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("TRUE-H");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sampleShowsUsageAndChecksAgainOnResume() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TextView json = (TextView) activity.findViewById(R.id.text3);
        waitFor(json, 1);

        assertEquals("MobileData", ((TextView) activity.findViewById(R.id.text2)).getText().toString());
        assertEquals("true", ((TextView) activity.findViewById(R.id.text4)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.text1)).getText().toString());
        assertTrue(json.getText().toString().contains("\"have_data\":\"N\""));
        assertEquals("Your mobile data package has run out. Buy a new package?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The main looper is idled before the check, so any work the click posted runs first.
        activity.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", json.getText().toString());

        controller.pause().resume();
        // The log was cleared above, so exactly one answer here shows that resuming the screen
        // starts a new check.
        waitFor(json, 1);
    }

    private static void waitFor(TextView json, int usageAnswers) throws InterruptedException {
        // Up to 100 polls of 50 ms, about five seconds. Each poll idles the main looper so posted
        // results reach the TextView, and the loop stops as soon as enough answers are counted.
        for (int i = 0; i < 100 && count(json.getText().toString()) < usageAnswers; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails when too few answers arrived in time and also when more arrived than expected.
        assertEquals(usageAnswers, count(json.getText().toString()));
    }

    private static int count(String log) {
        // The limit -1 keeps trailing empty pieces, so a marker at the very end still counts: "x"
        // + marker splits into 2 pieces (count 1), and an empty log gives 1 piece (count 0).
        return log.split("API : CheckDataUsage", -1).length - 1;
    }
}
