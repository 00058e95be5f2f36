/*
 * Flattens the "posts" value of a response into a list of string maps, one map per post. A single
 * post object and an array of posts are both accepted. In both cases, only top-level Integer and
 * String values are copied; nested structures are left out.
 */
package com.vellelia.htv.Json;

import com.vellelia.htv.Dataset.EpisodeEntry;
import com.vellelia.htv.Util.LOG;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocietyHomeParser {
    /**
     * Reused between calls. getData clears it first and returns this same Vector.
     */
    private List<HashMap<String, String>> arr = new Vector<HashMap<String, String>>();

    private JSONObject jObject = null;

    EpisodeEntry item;

    public List<HashMap<String, String>> getData(JSONObject jsonObject) {
        arr.clear();
        try {
            jObject = jsonObject;

            // "posts" is fetched untyped, so the method can branch on whether it holds an array or
            // a single object.
            Object posts = jObject.get("posts");
            HashMap<String, String> postFields;
            if (posts instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) posts;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jObject = jsonArray.getJSONObject(i);
                    postFields = new HashMap<String, String>();
                    for (int j = 0; j < jObject.length(); j++) {
                        Object value = jObject.get(jObject.names().getString(j));
                        // Only Integer and String values are kept. Booleans, nested objects or
                        // arrays, JSON null and numbers stored as other types, such as decimals,
                        // are dropped. For example, {"id":5,"title":"A","tags":[]} becomes {id=5,
                        // title=A}.
                        if (value instanceof Integer || value instanceof String) {
                            postFields.put(jObject.names().getString(j), String.valueOf(value));
                        }
                    }
                    arr.add(postFields);
                }
            } else {
                // A single post object produces a list with exactly one map.
                jObject = jsonObject.getJSONObject("posts");

                postFields = new HashMap<String, String>();
                for (int i = 0; i < jObject.length(); i++) {
                    Object value = jObject.get(jObject.names().getString(i));
                    if (value instanceof Integer || value instanceof String) {
                        postFields.put(jObject.names().getString(i), String.valueOf(value));
                    }
                }
                arr.add(postFields);
            }
        } catch (JSONException e) {
            // Maps added before the failure remain in the returned list.
            LOG.e("SocietyHomeParser", "Error ", e);
        }
        return arr;
    }
}
