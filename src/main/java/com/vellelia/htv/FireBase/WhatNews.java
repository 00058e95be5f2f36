/*
 * Firebase record with start and stop strings, an image URL and a version code as public fields.
 * toMap copies each of the four fields into a new HashMap under its own name, for use in database
 * writes.
 */
package com.vellelia.htv.FireBase;

import com.google.firebase.database.Exclude;

import java.util.HashMap;
import java.util.Map;

public class WhatNews {

    public String start;
    public String stop;
    public String url_image;
    public String version_code;

    public WhatNews() {
        // Default constructor required for calls to DataSnapshot.getValue(WhatNews.class)
    }

    public WhatNews(String start, String stop, String url_image, String version_code) {
        this.start = start;
        this.stop = stop;
        this.url_image = url_image;
        this.version_code = version_code;
    }

    /**
     * Excluded from serialization so no extra property appears. A null field still goes into the
     * map, since HashMap accepts null values.
     */
    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("start", start);
        result.put("stop", stop);
        result.put("url_image", url_image);
        result.put("version_code", version_code);

        return result;
    }
}
