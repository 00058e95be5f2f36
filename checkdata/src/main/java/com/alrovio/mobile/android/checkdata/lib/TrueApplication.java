/*
 * Application subclass whose activity callbacks mirror MyLifecycleHandler, except that DataUsage
 * setup happens when an activity starts instead of when it is created. Each start therefore
 * replaces DataUsage's shared context and helpers. Pause and destroy record the activity's local
 * class name, which decides whether the next resume triggers a check. It implements the
 * ActivityLifecycleCallbacks interface from its own package, not the one nested in Application.
 */
package com.alrovio.mobile.android.checkdata.lib;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alrovio.mobile.android.checkdata.R;

public class TrueApplication extends Application
        implements com.alrovio.mobile.android.checkdata.lib.ActivityLifecycleCallbacks {


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        DataUsage.SetupDataUsage(activity, activity.getString(R.string.app_id), activity.getString(R.string.app_secret));
    }

    @Override
    public void onActivityResumed(Activity activity) {
        DataUsage.checkOnResumeCheckDataUsage(activity,activity.getLocalClassName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        DataUsage.setActivityNameForOnPauseOnDestroyed(activity.getLocalClassName());
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        DataUsage.setActivityNameForOnPauseOnDestroyed(activity.getLocalClassName());
    }

}
