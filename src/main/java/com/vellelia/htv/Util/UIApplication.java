/*
 * Sets up the process once, before any activity starts. attachBaseContext enables MultiDex first.
 * onCreate then publishes a static instance, turns on logging, syncs OpenUDID_manager, registers
 * the app rater and installs the crash handler.
 */
package com.vellelia.htv.Util;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.vellelia.htv.org.OpenUDID.OpenUDID_manager;
import com.alrovio.mobile.android.rate.AppRater;
import com.alrovio.mobile.android.rate.GoogleMarket;

public class UIApplication extends Application {

    private static UIApplication mInstance;

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized UIApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

        //LOG Setup
        LOG.setIsLoggable(true);

        //UDID
        try {
            // Any exception from the sync is ignored, so startup continues.
            OpenUDID_manager.sync(this);
        } catch (Exception e) {

        }

        //RATER
        try {
            AppRater.setMarket(new GoogleMarket());
            AppRater.app_launched(this, 7, 10, 7, 10, true);
        } catch (Exception ex) {
            LOG.e("", "", ex);
        }

        //Crash
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
    }

    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded by the time
        // onCreate uses them.
        MultiDex.install(this);
    }
}
