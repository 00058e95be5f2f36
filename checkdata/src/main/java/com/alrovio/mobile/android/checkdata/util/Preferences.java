/*
 * Reads and writes the private preferences file "checkdata". The active flag reads true and the
 * count reads 0 until stored, and the log reads empty until setString stores one. Only the log is
 * written here.
 */
package com.alrovio.mobile.android.checkdata.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's stored settings: whether checking is on, the counter and the response log.
 */
public class Preferences {

    private SharedPreferences prefs;

    public Preferences(Context context) {
        prefs = context.getSharedPreferences("checkdata", Context.MODE_PRIVATE);
    }

    public boolean isActive() {
        return prefs.getBoolean("active", true);
    }

    public int getCount() {
        return prefs.getInt("count", 0);
    }

    public String getString() {
        return prefs.getString("log", "");
    }

    public void setString(String log) {
        // apply writes to disk in the background, but a getString right after already sees the new
        // value.
        prefs.edit().putString("log", log).apply();
    }
}
