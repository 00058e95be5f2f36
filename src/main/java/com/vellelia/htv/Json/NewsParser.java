/*
 * Reads a "posts" array into summary news entries and a single "post" object into a detailed entry
 * with content and share URL.
 */
package com.vellelia.htv.Json;

import com.vellelia.htv.Dataset.ListNewsEntry;
import com.vellelia.htv.Util.LOG;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsParser {
    /**
     * This list is reused. Each getData call clears it and returns the same instance, so an
     * earlier result is overwritten by the next call.
     */
    private ArrayList<ListNewsEntry> arr = new ArrayList<ListNewsEntry>();
    ListNewsEntry item;
    private JSONObject jObject = null;
    private String text = "";

    public ArrayList<ListNewsEntry> getData(JSONObject jsonObject) {
        arr.clear();
        try {
            jObject = jsonObject;

            JSONArray jsonArray =jObject.getJSONArray("posts");
            for (int i = 0; i < jsonArray.length(); i++) {
                item = new ListNewsEntry();
                jObject = jsonArray.getJSONObject(i);
                item.setId(jObject.getInt("id"));
                item.setThumbnail(jObject.getString("thumbnail"));
                item.setTitle(jObject.getString("title"));
                arr.add(item);
            }
        } catch (JSONException e) {
            // Entries added before the failing element remain, so callers can receive a partial
            // list.
            LOG.e("NewsPaser", "Error ", e);
        }
        return arr;
    }

    /**
     * Fields are set in order: id, title, content, share_url. A missing key stops the parsing
     * there, and the entry keeps the fields set so far with no error reported.
     */
    public ListNewsEntry getNewEntry(JSONObject jsonObject){
        ListNewsEntry listNewsEntry= new ListNewsEntry();
        try{
            jsonObject = jsonObject.getJSONObject("post");
            listNewsEntry.setId(jsonObject.getInt("id"));
            listNewsEntry.setTitle(jsonObject.getString("title"));
            listNewsEntry.setDescription(jsonObject.getString("content"));
            listNewsEntry.setShare_url(jsonObject.getString("share_url"));
        }catch (JSONException e){

        }
        return listNewsEntry;
    }

}
