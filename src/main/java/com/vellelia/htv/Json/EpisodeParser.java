/*
 * Extracts episode id, thumbnail and title from the post.episode_ep.item array of a JSON response.
 */
package com.vellelia.htv.Json;

import com.vellelia.htv.Dataset.EpisodeEntry;
import com.vellelia.htv.Util.LOG;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EpisodeParser {
    /**
     * The same list instance is cleared and refilled on every getData call, so a list returned
     * earlier changes when getData is called again.
     */
    private ArrayList<EpisodeEntry> arr = new ArrayList<EpisodeEntry>();
    EpisodeEntry item;
    private JSONObject jObject = null;
    private String text = "";
    public ArrayList<EpisodeEntry> getData(JSONObject jsonObject) {
        arr.clear();
        try {
            jObject = jsonObject;
            // jObject is reassigned step by step while descending post → episode_ep. A missing
            // level throws before any item is read.
            jObject = jObject.getJSONObject("post");
            jObject = jObject.getJSONObject("episode_ep");

            JSONArray jsonArray = jObject.getJSONArray("item");

            for (int i = 0; i < jsonArray.length(); i++) {
                item = new EpisodeEntry();
                jObject = jsonArray.getJSONObject(i);
                item.setId(jObject.getInt("id"));
                item.setThumbnail(jObject.getString("thumbnail"));
                item.setTitle(jObject.getString("title"));
                arr.add(item);
            }
        } catch (JSONException e) {
            // On an error the items parsed so far stay in the returned list, so the result can be
            // partial, not empty.
            LOG.e("NewsPaser", "Error ", e);
        }
        return arr;
    }
}
