/*
 * Application entry point that, on API level 14 and above, registers MyLifecycleHandler so every
 * activity in the process feeds DataUsage; older devices get no checks. Any registration error is
 * printed and ignored.
 */
package com.alrovio.mobile.android.checkdata.lib;

import android.app.Application;
import android.os.Build;

public class UIApplication extends Application {

    TrueApplication trueApplication;

    DataUsage dataUsage;

    public UIApplication() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // lifecycle callbacks need API level 14
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                registerActivityLifecycleCallbacks(new MyLifecycleHandler());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
