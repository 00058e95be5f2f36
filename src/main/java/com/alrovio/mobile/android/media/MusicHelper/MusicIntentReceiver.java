/*
 * Turns system audio broadcasts into commands for the app's music service. An audio-becoming-noisy
 * broadcast becomes a pause, and a media-button press becomes resume, stop, pause, next or
 * previous. Each command is an Intent whose action comes from ServicesKey, is limited to this
 * app's package and is passed to startService.
 */
package com.alrovio.mobile.android.media.MusicHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

public class MusicIntentReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {    
	    if (intent.getAction().equals(
	    		android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
		    Intent i = new Intent(ServicesKey.ACTION_PAUSE());
		    // Limiting the intent to the app's own package makes it resolve only to a service in
		    // this app.
		    i.setPackage(context.getPackageName());
		    context.startService(i);
		}
	    else if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
	        KeyEvent event = (KeyEvent)intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
	    
	        // A button press delivers a down and an up event, so acting only on the down event
	        // sends one command per press.
	        if (event.getAction() != KeyEvent.ACTION_DOWN)
	            return;
	    
	        switch (event.getKeyCode()) {
	            // Play/pause and the headset hook send resume rather than a toggle. Key codes not
	            // listed fall out of the switch and send nothing.
	            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
	            case KeyEvent.KEYCODE_HEADSETHOOK:
	            case KeyEvent.KEYCODE_MEDIA_PLAY:
	        	    Intent i = new Intent(ServicesKey.ACTION_RESUME());
	        	    i.setPackage(context.getPackageName());
	        	    context.startService(i);
	                return;
	        
	            case KeyEvent.KEYCODE_MEDIA_STOP:
	        	    Intent stop = new Intent(ServicesKey.ACTION_STOP());
	        	    stop.setPackage(context.getPackageName());
	        	    context.startService(stop);
	                return;
	            case KeyEvent.KEYCODE_MEDIA_PAUSE:
	        	    Intent pause = new Intent(ServicesKey.ACTION_PAUSE());
	        	    pause.setPackage(context.getPackageName());
	        	    context.startService(pause);
	                return;
	            case KeyEvent.KEYCODE_MEDIA_NEXT:
	        	    Intent next = new Intent(ServicesKey.ACTION_NEXT());
	        	    next.setPackage(context.getPackageName());
	        	    context.startService(next);
	                return;
	            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
	        	    Intent prev = new Intent(ServicesKey.ACTION_PREVIOUS());
	        	    prev.setPackage(context.getPackageName());
	        	    context.startService(prev);
	                return;
	        }                   
	    }
	}
}
