/*
 * Builds a JSON object one field at a time and renders it as a string through the New Relic JSON
 * instrumentation wrapper. Each put catches JSONException and prints its stack trace instead of
 * throwing, and b() hands every key to a new a.
 */
package com.mux.stats.sdk.a;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class b {
    private JSONObject a = new JSONObject();

    public String a() {
        return JSONObjectInstrumentation.toString(a);
    }

    public String a(String key) {
        return a.optString(key);
    }

    /**
     * The int is stored as its decimal string, so 42 becomes "42" and a("key") later returns "42".
     */
    public void a(String key, int value) {
        try {
            a.put(key, String.valueOf(value));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void a(String key, long value) {
        try {
            a.put(key, String.valueOf(value));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void a(String key, a list) {
        try {
            JSONArray jsonArray = new JSONArray();
            // Each element is cast to b, so a list holding anything else throws
            // ClassCastException, which the JSONException catch does not handle.
            for (int i = 0; i < list.a(); i++) {
                jsonArray.put(((b) list.a(i)).a);
            }
            a.put(key, jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void a(String key, b builder) {
        try {
            // Embeds the other builder's JSONObject itself rather than a copy.
            a.put(key, builder.a);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void a(String key, String value) {
        try {
            a.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public a b() {
        // Only keys are passed on, in iterator order; values are not included.
        Iterator<String> it = a.keys();
        a toReturn = new a();
        while (it.hasNext()) {
            toReturn.a(it.next());
        }
        return toReturn;
    }
}
