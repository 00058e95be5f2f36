/*
 * Plays a live or catch-up channel stream full-screen. onCreate reads the channel and an optional
 * start time and duration from intent extras and hands them to TvsStream; a URL delivered through
 * either success callback is set on the video view and started. Once the player is prepared, a
 * polling runnable on the main handler keeps the loading frame visible until the playback position
 * moves. Each error or failure callback shows a toast, cancels that polling and finishes the
 * activity, and completion finishes it too.
 */
package com.vellelia.htv.Activities;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vellelia.htv.R;
import com.normezo.tvsstreaming.TvsListener;
import com.normezo.tvsstreaming.TvsStream;
import com.alrovio.mobile.android.media.StreamingGenerator;

public class PlayerActivity extends Activity implements StreamingGenerator.StreamingListener, TvsListener {

    @Bind(R.id.videoview)
    VideoView videoview;
    @Bind(R.id.loadingframe)
    LinearLayout loadingframe;
    String type;
    /**
     * Compared case-insensitively against the "type" extra; any value other than CATCHUP takes the
     * live path.
     */
    public static String LIVE = "live";
    public static String CATCHUP = "catchup";
    String channel_id;
    MediaController controller;
    StreamingGenerator streamingGenerator;
    TvsStream tvsStream;
    String stime;
    String duration;

    Handler mHandler = new Handler();
    int videoPosition;
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            int newPosition = videoview.getCurrentPosition();
            // Reposts itself every 200 ms while the position still equals videoPosition and the
            // video is playing. After a prepare videoPosition is 0, so a read of 0 while playing
            // reposts, a read of 400 hides the frame, and a paused or stopped player hides it even
            // at 0.
            if (videoPosition == newPosition && videoview.isPlaying()) {
                videoPosition = newPosition;
                mHandler.postDelayed(runnable, 200);
            } else {
                loadingframe.setVisibility(View.GONE);
            }


        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        ButterKnife.bind(this);
        // Drops the force-not-fullscreen flag and sets FLAG_FULLSCREEN, so the status bar stays
        // hidden during playback.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        controller = new MediaController(this);

        videoview.setMediaController(controller);

        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {

                videoPosition = 0;
                // A zero delay queues the first poll on the main thread instead of running it
                // inside this callback.
                mHandler.postDelayed(runnable,0);
            }
        });
        videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                Toast.makeText(PlayerActivity.this, "Error", Toast.LENGTH_SHORT).show();
                // The pending poll is removed so it cannot reach the views after finish().
                mHandler.removeCallbacks(runnable);
                finish();
                return false;
            }
        });

        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                Toast.makeText(PlayerActivity.this, "Comple", Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        streamingGenerator = new StreamingGenerator(this, this, getString(R.string.ref_app_name));

        tvsStream = new TvsStream(this, this);
        // The extras must be present with a "type" value, or the equalsIgnoreCase check below
        // throws a NullPointerException. stime and duration stay null when absent.
        Bundle bundle = getIntent().getExtras();
        type = bundle.getString("type");
        channel_id = bundle.getString("channel_id");
        if (bundle.containsKey("stime")) {
            stime = bundle.getString("stime");
        }
        if (bundle.containsKey("duration")) {
            duration = bundle.getString("duration");
        }
        loadingframe.setVisibility(View.VISIBLE);

        // Catch-up passes stime and duration into the request, and live passes null for both. The
        // stream URL arrives later through onSuccess, or the request ends in onFail.
        if (type.equalsIgnoreCase(CATCHUP)) {
            tvsStream.setStreamParams("", "1234567890", "htv", channel_id,
                    "th", "auto", "catchup", stime, duration,
                    null, "mobile", false, null);
        } else {
            tvsStream.setStreamParams("", "1234567890", "htv", channel_id, "th", "auto", "live", null, null, null, "mobile", false, null);

        }

    }

    /**
     * Handled the same way as onSuccess: the video view loads the URL and starts, and preparation
     * then starts the loading poll.
     */
    @Override
    public void onStreamingSuccess(String url) {
        videoview.setVideoPath(url);
        videoview.start();

    }

    @Override
    public void onStreamingError(String message) {
        Log.e("PlayerActivity", message);
        Toast.makeText(this, "Can't Play", Toast.LENGTH_SHORT).show();
        mHandler.removeCallbacks(runnable);
        finish();
    }

    @Override
    public void onSuccess(String url) {
        videoview.setVideoPath(url);
        videoview.start();
    }

    @Override
    public void onFail(Exception e) {
        e.printStackTrace();
        Toast.makeText(this, "Can't Play", Toast.LENGTH_SHORT).show();
        mHandler.removeCallbacks(runnable);
        finish();
    }

    @Override
    public void onFail(String message) {
        Log.e("PlayerActivity", message);
        Toast.makeText(this, "Can't Play", Toast.LENGTH_SHORT).show();
        mHandler.removeCallbacks(runnable);
        finish();
    }
}
