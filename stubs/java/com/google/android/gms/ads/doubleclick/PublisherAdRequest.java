// Stand-in for Google ads' PublisherAdRequest (no registry serves the ads SDK; ads are not rebuilt).
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {

    public static class Builder {

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
