/*
 * Turns JSON feed responses into lists of string maps, one map per post, episode item or chapter,
 * and reads an operator allow list and block message. Each list method starts a new Vector in the
 * arr field and walks either an array of objects or a single object. It keeps only Integer and
 * String values as text, and the episode methods also store a nested "item" array as text. Every
 * method catches JSONException, logs it and returns whatever result it holds at that point. The
 * jObject field is overwritten by each call that takes or parses an object and is read only within
 * that call.
 */
package com.vellelia.htv.Json;

import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.vellelia.htv.Util.LOG;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocietyRerunParser {
    private JSONObject jObject;
    /**
     * Replaced with a new Vector at the start of each list method, so a list returned by an
     * earlier call is never cleared by a later one; between calls it holds the last result.
     */
    private List<HashMap<String, String>> arr;

    /**
     * "posts" may be an array of post objects or a single post object; both give one map per post,
     * an empty one for a post with no keys. A missing "posts" key, or any other value, gives an
     * empty list. A JSONException returns whatever maps were added before it.
     */
    public List<HashMap<String, String>> getData(JSONObject jObject) {
        arr = new Vector<HashMap<String, String>>();
        try {
            this.jObject = jObject;
            // get throws JSONException when "posts" is missing, and the catch turns that into the
            // empty list.
            Object obj_chk = this.jObject.get("posts");
            if (obj_chk instanceof JSONArray) {
                JSONArray posts_json = (JSONArray) obj_chk;
                for (int i = 0; i < posts_json.length(); i++) {
                    // getJSONObject throws if an element is not an object, which ends the loop;
                    // posts added before it stay in the list.
                    JSONObject jobj_post_str = posts_json.getJSONObject(i);
                    HashMap<String, String> items = new HashMap<String, String>();
                    // names() is null for an empty object, but it is never called then because
                    // length() is 0 and the loop body does not run.
                    for (int j = 0; j < jobj_post_str.length(); j++) {
                        Object value = jobj_post_str.get(jobj_post_str.names().getString(j));
                        // Only Integer and String values are kept, so
                        // {"id":5,"title":"A","score":4.5,"ok":true} becomes
                        // {"id":"5","title":"A"}; values parsed as Long, Double or Boolean, nested
                        // objects, arrays and null are dropped.
                        if ((value instanceof Integer) || (value instanceof String))
                            items.put(jobj_post_str.names().getString(j), String.valueOf(value));
                    }
                    arr.add(items);
                }
            } else if (obj_chk instanceof JSONObject) {
                JSONObject jobj_post_str = (JSONObject) obj_chk;
                HashMap<String, String> items = new HashMap<String, String>();

                for (int j = 0; j < jobj_post_str.length(); j++) {
                    Object value = jobj_post_str.get(jobj_post_str.names().getString(j));
                    if ((value instanceof Integer) || (value instanceof String))
                        items.put(jobj_post_str.names().getString(j), String.valueOf(value));
                }
                arr.add(items);
            }
        } catch (JSONException e) {
            LOG.e("SocietyRerunParser", "Error ", e);
        }
        return arr;
    }

    /**
     * Reads post.episode_ep.item, which may be an array of item objects or one object, and gives
     * one map per item with the post's description and views added. A missing post, episode_ep or
     * item key throws at once and yields an empty list.
     */
    public List<HashMap<String, String>> getDataEpisode(JSONObject jObject) {
        arr = new Vector<HashMap<String, String>>();
        try {
            this.jObject = jObject;
            JSONObject post = this.jObject.getJSONObject("post");
            JSONObject post_episode_true = post.getJSONObject("episode_ep");
            Object obj_chk = post_episode_true.get("item");
            if (obj_chk instanceof JSONArray) {
                JSONArray posts_json = (JSONArray) obj_chk;
                for (int i = 0; i < posts_json.length(); i++) {
                    JSONObject jobj_post_str = posts_json.getJSONObject(i);
                    HashMap<String, String> items = new HashMap<String, String>();
                    for (int j = 0; j < jobj_post_str.length(); j++) {
                        Object value = jobj_post_str.get(jobj_post_str.names().getString(j));
                        if ((value instanceof Integer) || (value instanceof String))
                            items.put(jobj_post_str.names().getString(j), String.valueOf(value));
                        else if (value instanceof JSONObject) {
                            JSONObject nested = (JSONObject) value;
                            // A nested object must hold an "item" array, which is stored as text
                            // under the field's key, e.g. {"sub":{"item":[1,2]}} gives
                            // sub="[1,2]". If "item" is missing or not an array, getJSONArray
                            // throws and the walk stops, dropping the map being built.
                            JSONArray nestedItems = nested.getJSONArray("item");
                            items.put(jobj_post_str.names().getString(j), (nestedItems instanceof JSONArray) ? JSONArrayInstrumentation.toString(nestedItems) :nestedItems.toString());
                        }
                    }
                    // Description and views come from the enclosing post, so every item carries
                    // the same two values, and because they are put last they replace any
                    // same-named keys from the item; a missing content_nohtml gives "".
                    if (post.has("content_nohtml"))
                        items.put("description", post.getString("content_nohtml"));
                    else
                        items.put("description", "");
                    // views is required: the lookup is the same for every item, so if the post
                    // lacks it the first iteration throws before any add and the array case
                    // returns an empty list.
                    items.put("views", post.getString("views"));
                    arr.add(items);
                }

            } else if (obj_chk instanceof JSONObject) {
                // Single-object form of item: the same field handling, giving a list of one map.
                JSONObject jobj_post_str = (JSONObject) obj_chk;
                HashMap<String, String> items = new HashMap<String, String>();

                for (int j = 0; j < jobj_post_str.length(); j++) {
                    Object value = jobj_post_str.get(jobj_post_str.names().getString(j));
                    if ((value instanceof Integer) || (value instanceof String))
                        items.put(jobj_post_str.names().getString(j), String.valueOf(value));
                    else if (value instanceof JSONObject) {
                        JSONObject nested = (JSONObject) value;
                        JSONArray nestedItems = nested.getJSONArray("item");
                        items.put(jobj_post_str.names().getString(j), (nestedItems instanceof JSONArray) ? JSONArrayInstrumentation.toString(nestedItems) :nestedItems.toString());
                    }
                }
                if (post.has("content_nohtml"))
                    items.put("description", post.getString("content_nohtml"));
                else
                    items.put("description", "");
                items.put("views", post.getString("views"));
                arr.add(items);
            }

        } catch (JSONException e) {
            LOG.e("SocietyRerunParser", "Error ", e);
        }
        return arr;
    }

    /**
     * Same as the JSONObject overload, but json is JSON text holding "item". The description and
     * views come from the caller. Text that does not parse, or an "item" that is neither an array
     * nor an object, gives an empty list.
     */
    public List<HashMap<String, String>> getDataEpisode(String json, String description, String views) {
        arr = new Vector<HashMap<String, String>>();
        try {
            // Parsing runs inside the try, so malformed text is caught and logged like any other
            // JSONException.
            jObject = JSONObjectInstrumentation.init(json);
            Object obj_chk = jObject.get("item");
            if (obj_chk instanceof JSONArray) {
                JSONArray posts_json = (JSONArray) obj_chk;
                for (int i = 0; i < posts_json.length(); i++) {
                    JSONObject jobj_post_str = posts_json.getJSONObject(i);
                    HashMap<String, String> items = new HashMap<String, String>();
                    for (int j = 0; j < jobj_post_str.length(); j++) {
                        Object value = jobj_post_str.get(jobj_post_str.names().getString(j));
                        if ((value instanceof Integer) || (value instanceof String))
                            items.put(jobj_post_str.names().getString(j), String.valueOf(value));
                        else if (value instanceof JSONObject) {
                            JSONObject nested = (JSONObject) value;
                            JSONArray nestedItems = nested.getJSONArray("item");
                            items.put(jobj_post_str.names().getString(j), (nestedItems instanceof JSONArray) ? JSONArrayInstrumentation.toString(nestedItems) :nestedItems.toString());
                        }
                    }
                    // Set after the item's fields, so these two replace any keys of the same
                    // name from the JSON.
                    items.put("description", description);
                    items.put("views", views);
                    arr.add(items);
                }

            } else if (obj_chk instanceof JSONObject) {
                JSONObject jobj_post_str = (JSONObject) obj_chk;
                HashMap<String, String> items = new HashMap<String, String>();

                for (int j = 0; j < jobj_post_str.length(); j++) {
                    Object value = jobj_post_str.get(jobj_post_str.names().getString(j));
                    if ((value instanceof Integer) || (value instanceof String))
                        items.put(jobj_post_str.names().getString(j), String.valueOf(value));
                    else if (value instanceof JSONObject) {
                        JSONObject nested = (JSONObject) value;
                        JSONArray nestedItems = nested.getJSONArray("item");
                        items.put(jobj_post_str.names().getString(j), (nestedItems instanceof JSONArray) ? JSONArrayInstrumentation.toString(nestedItems) :nestedItems.toString());
                    }
                }
                // A null description or views is stored as a null value, since HashMap accepts
                // null values.
                items.put("description", description);
                items.put("views", views);
                arr.add(items);
            }

        } catch (JSONException e) {
            LOG.e("SocietyRerunParser", "Error ", e);
        }
        return arr;
    }

    /**
     * json must be JSON text for a top-level array. The same Integer/String filter as getData
     * applies.
     */
    public List<HashMap<String, String>> getDataChapter(String json) {
        arr = new Vector<HashMap<String, String>>();
        try {
            // init throws for text that is not a JSON array, such as an object, so that input
            // returns an empty list.
            JSONArray posts_json = JSONArrayInstrumentation.init(json);
            for (int i = 0; i < posts_json.length(); i++) {
                JSONObject jobj_post_str = posts_json.getJSONObject(i);
                HashMap<String, String> items = new HashMap<String, String>();
                for (int j = 0; j < jobj_post_str.length(); j++) {
                    Object value = jobj_post_str.get(jobj_post_str.names().getString(j));
                    if ((value instanceof Integer) || (value instanceof String))
                        items.put(jobj_post_str.names().getString(j), String.valueOf(value));
                }
                arr.add(items);
            }

        } catch (JSONException e) {
            LOG.e("SocietyRerunParser", "Error ", e);
        }
        return arr;
    }

    /**
     * Joins the lowercased oper_name values, each followed by a comma, e.g. "Foo","Bar" gives
     * "foo,bar,".
     * res is set only after the loop, so any error returns "" rather than a partial list.
     */
    public String getListAllowOperator(JSONObject jObject) {
        String res = "";
        try {
            this.jObject = jObject;
            // Every key on the path response.data.operator.allow must exist; any missing one
            // throws and the method returns "".
            JSONArray response_allow = this.jObject.getJSONObject("response").getJSONObject("data").getJSONObject("operator").getJSONArray("allow");
            String names = "";
            for (int i = 0; i < response_allow.length(); i++) {
                // Each entry needs oper_name, or the method throws and returns ""; toLowerCase
                // uses the default locale.
                names += response_allow.getJSONObject(i).getString("oper_name").toLowerCase() + ",";
            }
            res = names;
        } catch (JSONException e) {
            LOG.e("HClusiveParser", "Error ",e);
        }
        return res;
    }

    /**
     * Reads response.data.operator.message.msg_th; if any key on that path is missing, the catch
     * leaves res as "" and the error is logged.
     */
    public String getMessageBlockOperator(JSONObject jObject) {
        String res = "";
        try {
            this.jObject = jObject;
            res = this.jObject.getJSONObject("response").getJSONObject("data").getJSONObject("operator").getJSONObject("message").getString("msg_th");
        } catch (JSONException e) {
            LOG.e("HClusiveParser", "Error ",e);
        }
        return res;
    }

}
