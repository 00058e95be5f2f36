/*
 * Plain bean grouping a stream's URL, license, version and interval, each stored as a string with
 * a getter and setter and no validation. StreamEntity holds one of these as its streamModel.
 */
package com.vellelia.htv.Dataset;

public class StreamModel {
    String stream_url;
    String stream_license;
    String stream_version;
    /**
     * Kept as text; nothing here turns it into a number, so a caller that needs one must parse it
     * and handle bad input.
     */
    String stream_interval;

    public String getStream_url() {
        return stream_url;
    }

    public void setStream_url(String stream_url) {
        this.stream_url = stream_url;
    }

    public String getStream_license() {
        return stream_license;
    }

    public void setStream_license(String stream_license) {
        this.stream_license = stream_license;
    }

    public String getStream_version() {
        return stream_version;
    }

    public void setStream_version(String stream_version) {
        this.stream_version = stream_version;
    }

    public String getStream_interval() {
        return stream_interval;
    }

    public void setStream_interval(String stream_interval) {
        this.stream_interval = stream_interval;
    }
}
