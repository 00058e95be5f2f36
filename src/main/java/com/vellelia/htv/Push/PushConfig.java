package com.vellelia.htv.Push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vellelia.htv.R;
import com.vellelia.htv.org.OpenUDID.OpenUDID_manager;

/**
 * Builds the push-service request URLs and holds the message broadcast settings.
 */
public final class PushConfig {

	// sender id
	static String SENDER_ID = "YOUR_GCM_SENDER_ID";
	// Register URL
	static String URL_REGISTER = "http://push.example/mobilePush/rest/?method=register&device=android&format=json";
	static String URL_RESETUSERID = "http://push.example/mobilePush/rest/?method=resetUserID&device=android&format=json";
	static String URL_UPDATEUSERID = "http://push.example/mobilePush/rest/?method=updateUserID&device=android&format=json";
	

	
	/**
	 * Google API project id registered to use GCM.
	 */
	public static String getSENDER_ID() {
		return SENDER_ID;
	}

	/**
	 * Notifies UI to display a message.
	 * 
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be displayed.
	 */
	public static void displayMessage(Context context, String message) {
		// Receivers must filter on this literal action string.
		Intent intent = new Intent("ACTION_DISPLAY_MESSAGE");
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
	
	
	public static String getURLRegister(Context ctx, String token){
		
		// Values are appended as-is, so the token and app name must already be valid in a query
		// string. user_id is always sent empty.
		String url = URL_REGISTER +
				"&token="+token+
				"&udid="+OpenUDID_manager.getOpenUDID()+
				"&appname="+ctx.getString(R.string.app_name)+
				"&appversion="+ctx.getString(R.string.app_version)+
				"&user_id=";
		
		Log.d(TAG, "getURLRegister : " + url );
		return url;
	}
	
	/**
	 * Same query shape as the update URL; only the method differs.
	 */
	public static String getUrlResetUserID(Context ctx){
		
		String url = URL_RESETUSERID +
				"&appname=" + ctx.getString(R.string.app_name) +
				"&udid="+ OpenUDID_manager.getOpenUDID()+
				"&user_id=";
		
		Log.d(TAG, "getUrlResetUserID : " + url );
		return url;
	}
	
	/**
	 * Same as the reset URL except for method=updateUserID.
	 */
	public static String getUrlUpdateUserID(Context ctx){
		
		String url = URL_UPDATEUSERID +
				"&appname=" + ctx.getString(R.string.app_name) +
				"&udid="+ OpenUDID_manager.getOpenUDID()+
				"&user_id=";
		
		Log.d(TAG, "getUrlUpdateUserID : " + url );
		return url;
	}

	/**
	 * Tag used on log messages.
	 */
	 static final String TAG = "API.GCMDemo";

	/**
	 * Intent used to display a message in the screen.
	 */
	 static final String DISPLAY_MESSAGE_ACTION = "com.itpayment.DISPLAY_MESSAGE";

	/**
	 * Intent's extra that contains the message to be displayed.
	 */
	 static final String EXTRA_MESSAGE = "message";

	
}
