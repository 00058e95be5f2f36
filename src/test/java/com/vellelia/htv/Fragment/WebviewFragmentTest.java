/*
 * Opens the web section from the left menu against the local backend and checks what it sets up.
 * The menu closes, the header switches from the logo to the text Web, and the WebView loads
 * index.html under the backend's /web path. The progress view stays visible until the page
 * finishes. BackendServer.start returns the base address that the expected URL is built from.
 */
package com.vellelia.htv.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.vellelia.htv.Activities.HomeActivity;
import com.vellelia.htv.R;
import com.vellelia.htv.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WebviewFragmentTest {

    @Test
    public void webSectionLoadsItsPageWithTitleAndProgress() {
        String backend = BackendServer.start();
        // live TV opens first; its thumbnail pulses until the stream plays, and frames come
        // only as the test moves the clock
        ShadowChoreographer.setPaused(true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView menu = (ListView) home.findViewById(R.id.left_menu);
        // The menu is opened first so that the test can check that choosing row 2 closes it.
        home.toggleLeftMenu();
        shadowOf(menu).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(View.GONE, menu.getVisibility());
        assertEquals("Web", ((TextView) home.findViewById(R.id.text_cen)).getText().toString());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.logo_cen).getVisibility());
        WebView webview = (WebView) home.findViewById(R.id.webview);
        assertEquals(backend + "/web/index.html", shadowOf(webview).getLastLoadedUrl());
        View progress = home.findViewById(R.id.webprogress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Calls onPageFinished by hand on the WebView's own client, because no page really loads;
        // this is what hides the progress view.
        shadowOf(webview).getWebViewClient().onPageFinished(webview, shadowOf(webview).getLastLoadedUrl());
        assertEquals(View.GONE, progress.getVisibility());

        home.findViewById(R.id.logo_left).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
    }
}
