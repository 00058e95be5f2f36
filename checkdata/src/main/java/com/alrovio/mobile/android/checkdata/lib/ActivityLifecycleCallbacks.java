package com.alrovio.mobile.android.checkdata.lib;

import android.app.Application;

/**
 * The platform's activity lifecycle callbacks, under the library's own name.
 */
public interface ActivityLifecycleCallbacks extends Application.ActivityLifecycleCallbacks {
}
