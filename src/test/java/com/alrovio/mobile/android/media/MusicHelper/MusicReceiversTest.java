/*
 * Robolectric tests of the music helpers. They check that noisy-audio and media-button broadcasts
 * start services with the expected actions, that MusicPlayerReceiver hands each command to its
 * listener, and that UtilStreamingAPI percent-encodes each query value.
 */
package com.alrovio.mobile.android.media.MusicHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.alrovio.mobile.android.media.util.UtilStreamingAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Robolectric runs Android framework code on the JVM, so broadcasts and service starts can be
 * observed without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicReceiversTest {

    @Test
    public void noisyAudioAndMediaKeysBecomeServiceCommands() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);

        // sendBroadcast only queues the delivery on the main looper; idling it runs the receivers
        // before the asserts.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedService takes the entry off the queue, so each later call sees only the
        // services started after it.
        Intent pause = shadowApp.getNextStartedService();
        assertEquals("alrovio.musicplayer.PAUSE", pause.getAction());
        // The package must be this app's own, so the service intent stays inside the app.
        assertEquals(app.getPackageName(), pause.getPackage());

        assertEquals("alrovio.musicplayer.NEXT", mediaKey(app, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
        assertEquals("alrovio.musicplayer.RESUME", mediaKey(app, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        // A key-up press must start no service at all, so mediaKey returns null here.
        assertNull(mediaKey(app, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_STOP));
    }

    private String mediaKey(Application app, int action, int code) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code));
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        // Null means no service was started since the previous call.
        Intent started = shadowOf(app).getNextStartedService();
        return started == null ? null : started.getAction();
    }

    @Test
    public void playerReceiverHandsEachCommandToItsListener() {
        // Records every callback in order, so one string compare checks both content and order.
        final StringBuilder got = new StringBuilder();
        MusicPlayerReceiver receiver = new MusicPlayerReceiver();
        receiver.setOnMusicDataReceiveListener(new MusicPlayerReceiver.OnMusicDataReceive() {
            public void onMusicUpdatePosition(String title, String description, int current, int duration) {
                got.append("position ").append(title).append(' ').append(current).append('/').append(duration).append(';');
            }
            public void onMusicStateChanged(String title, String description, String state) {
                got.append("state ").append(state).append(';');
            }
            public void onStreamingError(String msg) {
                got.append("error ").append(msg).append(';');
            }
            public void getDataReceive(Intent intent) {
                got.append("data;");
            }
        });
        Application app = RuntimeEnvironment.getApplication();

        // Position and Duration are int extras, and the listener should receive them as current
        // and duration.
        receiver.onReceive(app, new Intent().putExtra("CMD", "CMD_UPDATE_POSITION")
                .putExtra("Title", "News").putExtra("Position", 5).putExtra("Duration", 60));
        // The command is in lower case yet must still reach onMusicStateChanged, so command names
        // are matched without regard to case.
        receiver.onReceive(app, new Intent().putExtra("CMD", "cmd_state_changed").putExtra("MusicState", "PLAYING"));
        receiver.onReceive(app, new Intent().putExtra("CMD", "CMD_STREAMING_ERROR").putExtra("message", "timeout"));

        // "data;" comes before each specific callback, so getDataReceive must run first on every
        // intent, whatever the command.
        assertEquals("data;position News 5/60;data;state PLAYING;data;error timeout;", got.toString());
    }

    @Test
    public void streamingApiUrlKeepsEachValueWhole() {
        // StreamingAPIModel is an inner class, so it needs an outer UtilStreamingAPI instance.
        UtilStreamingAPI.StreamingAPIModel model = new UtilStreamingAPI().new StreamingAPIModel();
        model.setACCESS_TOKEN("ab+c/d=");
        // "+", "/" and "=" must become %2B, %2F and %3D. The query starts with "?&" because each
        // parameter is written with a leading "&".
        assertEquals("http://api.example/stream?&access_token=ab%2Bc%2Fd%3D",
                UtilStreamingAPI.getAPI(null, "http://api.example/stream", model.getParamObject()));

        // Removing the token leaves content_id as the only parameter in the second URL.
        model.removeParam(UtilStreamingAPI.StreamingAPIModel.ACCESS_TOKEN);
        model.setCONTENT_ID("news & sport");
        // A space must become %20 rather than "+", and "&" must become %26, so the value does not
        // split into a second parameter.
        assertEquals("http://api.example/stream?&content_id=news%20%26%20sport",
                UtilStreamingAPI.getAPI(null, "http://api.example/stream", model.getParamObject()));
    }
}
