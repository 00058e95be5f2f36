package com.alrovio.mobile.android.rate;

import android.content.Context;
import android.net.Uri;

/**
 * Supplies the app store URI to open, resolved from a Context.
 */
public interface Market {

    /**
     * Get market URI
     *
     * @param context context
     * @return market URI
     */
    public Uri getMarketURI(Context context);

}
