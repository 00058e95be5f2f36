/*
 * Runs the sample screen once under Robolectric with native graphics, and reports what it shows
 * instead of asserting. It starts the local usage server for the line from -Dline or the data
 * file, sets an operator name starting with TRUE, builds the launcher screen and waits up to about
 * three seconds for the first usage answer. It then prints the server address, every visible text
 * and any showing dialog's message, draws the window into a PNG and stops the server. Nothing is
 * asserted, so the run passes even when no answer arrives.
 */
package com.alrovio.mobile.android.checkdata.testcase;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrovio.mobile.android.checkdata.R;
import com.alrovio.mobile.android.checkdata.backend.UsageServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The sample screen's start (README): the manifest's Application, then the launcher screen, with
 * the usage service replacement answering; prints the texts on screen and saves
 * target/checkdata-sample.png. -Dline=<MSISDN> picks the line the operator's network reports.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartSample {

    @Test
    public void start() throws Exception {
        // Without -Dline the property is null and the server takes its data file's line; -Dline=
        // with no value gives an empty line, which the MSISDN service answers with code 404.
        UsageServer server = UsageServer.start(System.getProperty("line"));
        // the phone in this run is on the operator's network
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("TRUE-H");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView json = (TextView) activity.findViewById(R.id.text3);
        // 60 polls of 50 ms; idling the main looper applies results that background work posted to
        // the screen.
        for (int i = 0; i < 60 && !json.getText().toString().contains("API : CheckDataUsage"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Service: " + server.address());
        print(activity.getWindow().getDecorView());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // getLatestAlertDialog returns null when no dialog was built in this run.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getMessage() + " [OK] [Cancel]");
        }
        View root = activity.getWindow().getDecorView();
        // Width and height come from the decor view as laid out by setup; native graphics mode
        // makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist under the working directory, or this constructor
        // throws.
        FileOutputStream out = new FileOutputStream("target/checkdata-sample.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Saved target/checkdata-sample.png");
        server.stop();
    }

    private static void print(View view) {
        // Depth-first walk of the view tree; Buttons are TextViews, so their labels print too, and
        // views that are not shown are skipped.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
