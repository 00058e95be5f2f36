/*
 * Keeps one log string in a private SharedPreferences file named after the app package plus
 * ".demo_streaming". getLastLog reads it, setLastLog replaces it and appendLog extends it. Every
 * write is committed through one editor created in the constructor.
 */
package com.alrovio.mobile.android.media.data;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.StrictMode;

/**
 * Helper class to store and retrieve application settings, including logs
 */
public class AppPreferences {
	
	String TAG ="APPPreferences";
	
	private String KEY_LAST_LOG="key_last_log";
	
	private SharedPreferences appSharedPrefs;
	private SharedPreferences.Editor prefsEditor;
	private StrictMode.ThreadPolicy oldThreadPolicy;

	public AppPreferences(Context context) {
		// On Gingerbread and later, StrictMode is loosened for network and disk access on the
		// calling thread, and the prior policy is kept for resetThreadPolicy.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD) {			
			setPermissiveThreadPolicy();
		}
		 this.appSharedPrefs = context.getSharedPreferences(context.getPackageName()+".demo_streaming", Context.MODE_PRIVATE);
         this.prefsEditor = appSharedPrefs.edit();
		
	}	
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	protected void setPermissiveThreadPolicy() {
		this.oldThreadPolicy = StrictMode.getThreadPolicy();
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(oldThreadPolicy).permitNetwork().permitDiskReads().permitDiskWrites().build());
	}
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	protected void resetThreadPolicy() {
		if (this.oldThreadPolicy!=null) {
			StrictMode.setThreadPolicy(this.oldThreadPolicy);
		}
	}
	
	public String getLastLog(){
		String data ="";
		try{	
			data = appSharedPrefs.getString(KEY_LAST_LOG, "");
		}catch(ClassCastException e){
			e.printStackTrace();
		}
		return data;
	}
	public void setLastLog(String data){
		prefsEditor.putString(KEY_LAST_LOG, data);
	    prefsEditor.commit();
	}
	
	public void appendLog(String data){
		String lastLog = getLastLog();
		// With "a" stored, appending "b" stores "a", four newlines, then "b". With nothing stored,
		// the result starts with four newlines.
		prefsEditor.putString(KEY_LAST_LOG, lastLog+"\n\n\n\n"+data);
		prefsEditor.commit();
	}

}
