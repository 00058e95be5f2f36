/*
 * Answers three questions from system services, read fresh on each call: whether any network is
 * connected, whether that network is mobile data, and whether the operator name starts with TRUE.
 * Nothing is cached, so each answer reflects the moment of the call.
 */
package com.alrovio.mobile.android.checkdata.lib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Connection state of the device and whether it is on the operator's network.
 */
public class AppStatus {

    private Context context;

    public AppStatus(Context context) {
        this.context = context;
    }

    /**
     * Gives null both when the connectivity service is unavailable and when no network is active;
     * both callers treat null as not connected.
     */
    private NetworkInfo getActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public boolean isOnline() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnected();
    }

    public boolean IsConnectMobileData() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public boolean IsTrueOperator() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getNetworkOperatorName();
        // Upper-casing first lets "True", "TRUE-H" or "true" match alike; an absent or empty name
        // gives false.
        return operator != null && operator.toUpperCase().startsWith("TRUE");
    }
}
