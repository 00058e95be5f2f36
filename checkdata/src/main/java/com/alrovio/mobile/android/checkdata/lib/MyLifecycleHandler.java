/*
 * Connects every activity's lifecycle to DataUsage. Creation reruns setup with the app_id and
 * app_secret string resources and the new activity as context, resume asks for a usage check, and
 * pause or destroy records the activity's local class name. Because a pause comes before the next
 * resume, a check runs only when the activity that paused comes back. UIApplication registers it.
 */
package com.alrovio.mobile.android.checkdata.lib;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alrovio.mobile.android.checkdata.R;

public class MyLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        DataUsage.SetupDataUsage(activity, activity.getString(R.string.app_id), activity.getString(R.string.app_secret));
    }

    @Override
    public void onActivityStarted(Activity activity) {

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
    public void onActivityDestroyed(Activity activity) {
        DataUsage.setActivityNameForOnPauseOnDestroyed(activity.getLocalClassName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }
}
