// Stand-in for Firebase Analytics (no registry serves the SDK). Nothing leaves the device: each
// event is written to the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // Firebase itself would upload the event to its servers rather than log it.
        Log.d("FirebaseAnalytics", name + " " + params);
    }
}
