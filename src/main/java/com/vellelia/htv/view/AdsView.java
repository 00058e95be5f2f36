/*
 * Only a Context constructor exists, so the view is built in code. The banner size is set before
 * loadAd because the ad view needs a size before it can request.
 */
package com.vellelia.htv.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

/**
 * The banner under a player: holds one PublisherAdView and asks it for an ad when made.
 */
public class AdsView extends RelativeLayout {
    private PublisherAdView adView;

    public AdsView(Context context) {
        super(context);
        adView = new PublisherAdView(context);
        adView.setAdSizes(AdSize.BANNER);
        addView(adView);
        // The request carries no targeting; it is built from an empty builder.
        adView.loadAd(new PublisherAdRequest.Builder().build());
    }
}
