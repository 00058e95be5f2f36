/*
 * Static helpers over one private preferences file named "htv". Strings are stored as they are.
 * String lists are written as JSON array text and parsed back on read, under the same keys as the
 * plain strings.
 */
package com.vellelia.htv.Util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The app's stored values. A missing string reads as "", a missing list as an empty one; a list is
 * kept as a JSON array, and setting it to null removes it.
 */
public class SharedPreference {

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("htv", Context.MODE_PRIVATE);
    }

    public static String getPreference(Context context, String key) {
        return getPrefs(context).getString(key, "");
    }

    public static void setPreference(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static ArrayList<String> getPreferenceStringArray(Context context, String key) {
        ArrayList<String> list = new ArrayList<String>();
        try {
            // A missing key parses the "[]" default into an empty list. A key that holds plain
            // text from setPreference throws JSONException, which is logged, and an empty list is
            // returned.
            JSONArray array = new JSONArray(getPrefs(context).getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                // getString also returns non-string elements as text, so the number 5 comes back
                // as "5".
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            LOG.e("SharedPreference", key, e);
        }
        return list;
    }

    public static void setPreferenceStringArray(Context context, String key, ArrayList<String> list) {
        if (list == null) {
            getPrefs(context).edit().remove(key).apply();
        } else {
            // For example, a list holding a and b is stored as the text ["a","b"].
            getPrefs(context).edit().putString(key, new JSONArray(list).toString()).apply();
        }
    }
}
