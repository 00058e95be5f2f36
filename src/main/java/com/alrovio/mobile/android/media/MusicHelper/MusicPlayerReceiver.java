/*
 * Receives broadcasts that carry a CMD extra and forwards their data to a single listener set
 * through setOnMusicDataReceiveListener. Every intent first goes raw to getDataReceive. The CMD
 * value, matched without regard to case, then picks the position, state or error callback, which
 * gets values read from named extras.
 */
package com.alrovio.mobile.android.media.MusicHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class MusicPlayerReceiver extends BroadcastReceiver{
	
	private OnMusicDataReceive onMusicDataReceiveListener;
	@Override
	public void onReceive(Context context, Intent intent) {
		// Exceptions from the raw-intent callback are swallowed, so the command handling below
		// still runs.
		try{
			onMusicDataReceiveListener.getDataReceive(intent);
		}catch(Exception ex){}
		
        // The intent must carry extras with a CMD string, and unknown commands do nothing.
        String command =	intent.getExtras().getString("CMD");
        if(command.equalsIgnoreCase("CMD_UPDATE_POSITION")){
        	try{
        		onMusicDataReceiveListener.onMusicUpdatePosition(intent.getExtras().getString("Title"), 
				intent.getExtras().getString("Description"),
				intent.getExtras().getInt("Position"),
				intent.getExtras().getInt("Duration"));
        	}catch(Exception ex){}
        }else if(command.equalsIgnoreCase("CMD_STATE_CHANGED")){
        	Bundle b = intent.getExtras();
        	// The state and error callbacks run only when their key extra is present. They are
        	// called without a catch, so the listener must be set before such a broadcast arrives.
        	if(b != null && b.containsKey("MusicState")){
        		onMusicDataReceiveListener.onMusicStateChanged(b.getString("Title"), 
    					b.getString("Description"),
    					b.getString("MusicState"));
        	}
        }else if(command.equalsIgnoreCase("CMD_STREAMING_ERROR")){
        	Bundle b = intent.getExtras();
        	if(b != null && b.containsKey("message")){
        		onMusicDataReceiveListener.onStreamingError(b.getString("message"));
        	}
        }
	}
	public void setOnMusicDataReceiveListener(OnMusicDataReceive onMusicDataReceiveListener){		
		this.onMusicDataReceiveListener = onMusicDataReceiveListener;
	}
	public interface OnMusicDataReceive{
		void onMusicUpdatePosition(String title, String description, int current, int duration);
		void onMusicStateChanged(String title, String description, String state);
		void onStreamingError(String msg);
		void getDataReceive(Intent intent);
	}
}
