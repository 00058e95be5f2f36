/*
 * Owns at most one VideoView, which fills the frame. The constructors add it, setStreamUri
 * restarts playback on a new URL, pausePlayer pauses it, and removePlayer tears it down. The other
 * methods check for null because removePlayer leaves no player until setStreamUri makes a new one.
 */
package com.vellelia.htv.HTVPlayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.vellelia.htv.Dataset.Channel;

/**
 * The live player view that the streaming helpers drive. It plays the stream URL on the
 * platform's player through a VideoView it holds; the ads tag is not played.
 */
public class ExoPlayerView extends FrameLayout {

    private VideoView videoView;

    public ExoPlayerView(Context context) {
        // Delegates so that both constructors build the player.
        this(context, null);
    }

    public ExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPlayer();
    }

    private void setPlayer() {
        videoView = new VideoView(getContext());
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Plays url from its start; channel and ads come with the stream answer.
     */
    public void setStreamUri(String url, Channel channel, String ads) {
        // Rebuilds the player after removePlayer has dropped it.
        if (videoView == null) {
            setPlayer();
        }
        // Stops the current stream before the new URI is set, so the two never overlap.
        videoView.stopPlayback();
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    public boolean isPlaying() {
        // Reports false when no player exists.
        return videoView != null && videoView.isPlaying();
    }

    public void pausePlayer() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * Stops playback and drops the player; the next setStreamUri makes a new one.
     */
    public void removePlayer() {
        if (videoView != null) {
            videoView.stopPlayback();
            removeView(videoView);
            videoView = null;
        }
    }
}
