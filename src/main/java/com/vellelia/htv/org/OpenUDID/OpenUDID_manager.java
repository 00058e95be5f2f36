/*
 * sync must run before getOpenUDID, which returns null until then. sync loads the stored id, or
 * makes and stores a new one, and caches it in a static field.
 */
package com.vellelia.htv.org.OpenUDID;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device id: made once, kept in the app's preferences, and read back by getOpenUDID().
 */
public class OpenUDID_manager {

    private static final String PREFS_NAME = "openudid_prefs";
    private static final String PREF_KEY = "openudid";

    private static String openUDID;

    public static void sync(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Once stored, the same id comes back on every later sync and launch until the preferences
        // are cleared.
        openUDID = prefs.getString(PREF_KEY, null);
        if (openUDID == null) {
            // A random UUID with its dashes removed is 32 hex characters.
            openUDID = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(PREF_KEY, openUDID).apply();
        }
    }

    public static String getOpenUDID() {
        return openUDID;
    }
}
