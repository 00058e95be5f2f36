/*
 * Firebase Realtime Database record that holds a max and min version, English and Thai messages
 * and a URL as public fields. The empty constructor lets the database client build instances when
 * reading, and toMap returns the same five fields under their names for writing.
 */
package com.vellelia.htv.FireBase;

import com.google.firebase.database.Exclude;

import java.util.HashMap;
import java.util.Map;

public class ForceUpdateNewVersion {
    public String max_version;
    public String message_en;
    public String message_th;
    public String min_version;
    public String url;

    public ForceUpdateNewVersion(){}

    public ForceUpdateNewVersion(String max_version, String message_en, String message_th, String min_version, String url) {
        this.max_version = max_version;
        this.message_en = message_en;
        this.message_th = message_th;
        this.min_version = min_version;
        this.url = url;
    }

    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("max_version", max_version);
        result.put("message_en", message_en);
        result.put("message_th", message_th);
        result.put("min_version", min_version);
        result.put("url", url);

        return result;
    }
}
