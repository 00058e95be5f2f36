/*
 * Wraps a single JSONObject. The getters read it with optString, the setters write through put,
 * and toString writes out the whole object, including fields that no getter reads.
 */
package com.vellelia.htv.Dataset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One programme of a schedule, kept as the JSON object the EPG sends. toString writes that JSON
 * and the String constructor reads it back, so an entry travels in an intent extra as text.
 * Text that is not a JSON object gives an entry without fields: its getters return null, except
 * start and end, which give "" (a time that does not parse).
 */
public class CatchUpEntry {
    JSONObject json;

    public CatchUpEntry(String data) {
        try {
            json = new JSONObject(data);
        } catch (JSONException e) {
            // With an empty object as the fallback, the getters never throw on bad input.
            json = new JSONObject();
        }
    }

    private void put(String key, String value) {
        try {
            // With org.json, put with a null value removes the key, so setLogo(null) makes getLogo
            // return null.
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getTitle_id() {
        // With null as the fallback, a missing key gives null instead of "".
        return json.optString("title_id", null);
    }

    public String getTitle_th() {
        return json.optString("title_th", null);
    }

    public String getEpisode_name() {
        return json.optString("episode_name", null);
    }

    public String getSynopsis_th() {
        return json.optString("synopsis_th", null);
    }

    public String getStart() {
        // With no fallback, a missing start gives "", which is the unparseable time the class
        // comment refers to.
        return json.optString("start");
    }

    public String getEnd() {
        return json.optString("end");
    }

    public String getThumbnail() {
        return json.optString("thumbnail", null);
    }

    public String getChannel_code() {
        return json.optString("channel_code", null);
    }

    public void setChannel_code(String channel_code) {
        put("channel_code", channel_code);
    }

    public String getChannel_name() {
        return json.optString("channel_name", null);
    }

    public void setChannel_name(String channel_name) {
        put("channel_name", channel_name);
    }

    public String getLogo() {
        return json.optString("logo", null);
    }

    public void setLogo(String logo) {
        put("logo", logo);
    }

    @Override
    public String toString() {
        // The output is compact JSON that the String constructor reads back into an equal entry.
        return json.toString();
    }
}
