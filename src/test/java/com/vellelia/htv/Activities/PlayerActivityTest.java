/*
 * Robolectric tests of PlayerActivity: the intent's type, channel_id, stime and duration are sent
 * to BackendServer, and the player either plays the returned URL or shows "Can't Play" and
 * finishes. play waits until one of those two outcomes has happened.
 */
package com.vellelia.htv.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.vellelia.htv.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    PlayerActivity play(String type, String channel) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("type", type).putExtra("channel_id", channel)
                .putExtra("stime", "1700000000").putExtra("duration", "3600000");
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // Up to 100 polls of 50 ms, stopping once the activity finishes or the video view has a
        // path.
        for (int i = 0; i < 100 && !player.isFinishing() && shadowOf(player.videoview).getVideoPath() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return player;
    }

    @Test
    public void catchupPlaysTheUrlTheProviderAnswers() throws InterruptedException {
        String backend = BackendServer.start();
        PlayerActivity player = play(PlayerActivity.CATCHUP, "htv1");
        // The catch-up URL is built from the backend address, the channel and the stime and
        // duration extras.
        assertEquals(backend + "/catchup/htv1/playlist.m3u8?stime=1700000000&duration=3600000",
                shadowOf(player.videoview).getVideoPath());
    }

    @Test
    public void aRefusedRequestToastsAndCloses() throws InterruptedException {
        BackendServer.start();
        // The backend refuses this channel code.
        PlayerActivity player = play(PlayerActivity.LIVE, "nochannel");
        assertTrue(player.isFinishing());
        assertEquals("Can't Play", ShadowToast.getTextOfLatestToast());
    }
}
