// Stand-in for Google ads' PublisherAdView (no registry serves the ads SDK; ads are not rebuilt): a
// plain view that layouts hold; it loads and shows nothing.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends FrameLayout {

    public PublisherAdView(Context context) {
        super(context);
    }

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSizes(AdSize... adSizes) {
    }

    /**
     * Does nothing here, unlike the SDK's loadAd, which requests an ad and shows it in the view.
     */
    public void loadAd(PublisherAdRequest request) {
    }
}
