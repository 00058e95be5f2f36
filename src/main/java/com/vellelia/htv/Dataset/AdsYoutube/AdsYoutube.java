/*
 * Holds one AdsYoutubeAllow, created eagerly, so getAllow is non-null unless setAllow is passed
 * null.
 */
package com.vellelia.htv.Dataset.AdsYoutube;

public class AdsYoutube {
    private AdsYoutubeAllow allow = new AdsYoutubeAllow();

    public AdsYoutubeAllow getAllow() {
        return allow;
    }

    public void setAllow(AdsYoutubeAllow allow) {
        this.allow = allow;
    }
}
