/*
 * Builds the details link of the running app by appending its package name, for AppRater's Rate
 * button.
 */
package com.alrovio.mobile.android.rate;

import android.content.Context;
import android.net.Uri;

/**
 * The Play store page of the running app.
 */
public class GoogleMarket implements Market {

    private static final String marketLink = "market://details?id=";

    @Override
    public Uri getMarketURI(Context context) {
        return Uri.parse(marketLink + context.getPackageName());
    }
}
