/*
 * Reports connectivity and carrier details and starts SMS or phone calls through Android system
 * services obtained from a caller-supplied Context. The two connectivity checks walk every
 * NetworkInfo from ConnectivityManager: one answers whether a mobile or Wi-Fi link is connected,
 * the other labels the first connected link as wifi, 3g, edge, gprs or unknown. The telephony
 * getters each fetch a TelephonyManager and return its value directly.
 */
package com.alrovio.mobile.android.media.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.telephony.gsm.SmsManager;

public class UtilNetwork {

	public static boolean chkNetworkConnect(Context context){
		boolean res =false;
		ConnectivityManager cnManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cnManager!=null) {
			NetworkInfo[] info = cnManager.getAllNetworkInfo();
			if (info!=null) {
				for (NetworkInfo networkInfo : info) {
					// String.valueOf turns a null type name into "null", so such entries fail the
					// match instead of throwing.
					if (
							((String.valueOf(networkInfo.getTypeName()).equalsIgnoreCase("MOBILE")) || 
							(String.valueOf(networkInfo.getTypeName()).equalsIgnoreCase("WIFI"))) && 
							(networkInfo.getState() == NetworkInfo.State.CONNECTED)
							) {
						res = true;
						break;
					}
				}
			}
		}
		// False when the service or the array is null or no mobile or Wi-Fi entry is connected.
		return res;
	}

	public static String getNetworkType(Context context) {
		String result = null;
		try {
			ConnectivityManager cnManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cnManager != null) {
				NetworkInfo[] info = cnManager.getAllNetworkInfo();
				if (info != null) {
					for (NetworkInfo networkInfo : info) {
						// Only the first connected entry is classified, so array order decides the
						// result when several are connected.
						if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
							int type	= networkInfo.getType();
							int subType	= networkInfo.getSubtype();

							if (type == ConnectivityManager.TYPE_WIFI) {
								result = "wifi";
							} else if (type == ConnectivityManager.TYPE_MOBILE && subType == TelephonyManager.NETWORK_TYPE_UMTS) {
								result = "3g";
							} else if (type == ConnectivityManager.TYPE_MOBILE && networkInfo.getSubtypeName().equals("HSPA")) {
								result = "3g";
							} else if (type == ConnectivityManager.TYPE_MOBILE && networkInfo.getSubtypeName().equals("HSPA+")) {
								result = "3g";
							} else if (type == ConnectivityManager.TYPE_MOBILE && networkInfo.getSubtypeName().equals("HSDPA")) {
								result = "3g";
							} else if (type == ConnectivityManager.TYPE_MOBILE && subType == TelephonyManager.NETWORK_TYPE_EDGE) {
								result = "edge";
							} else if (type == ConnectivityManager.TYPE_MOBILE && subType == TelephonyManager.NETWORK_TYPE_GPRS) {
								result = "gprs";
							} else if (type == ConnectivityManager.TYPE_MOBILE) {
								// other mobile subtypes are reported as 3g
								result = "3g";
							} else {
								result = "unknown";
							}
							break;
						}
					}
				}
			}
		}
		catch (Exception ex) {
			// network type could not be determined; return null
		}

		// Null when nothing is connected, the service or array is missing, or an exception
		// occurred.
		return result;
	}

	//SMS
	public static void sendSMS(String numSMS, String msg) {
		SmsManager smsManager = SmsManager.getDefault();
		// Null sent and delivery intents mean the caller gets no report of sending or delivery.
		smsManager.sendTextMessage(numSMS, null, msg, null, null);
	}

	//Call Phone
	public static void callPhone(String numCall, Context context){
		// ACTION_CALL places the call without a dialer confirmation step and requires the
		// CALL_PHONE permission.
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse("tel:"+numCall));
		context.startActivity(callIntent);
	}
	public static String getNetworkOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns the MCC and MNC of the registered operator as one numeric string.
		return tm.getNetworkOperator();
	}
	public static String getNetworkOperatorName(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getNetworkOperatorName();
	}
	public static String getCountryCode(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getNetworkCountryIso();
	}
}
