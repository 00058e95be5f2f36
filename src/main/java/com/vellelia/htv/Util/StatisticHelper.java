/*
 * Reports analytics from the app through one shared instance: timing, screen, event and social
 * hits go to one Google Analytics tracker, and channel changes go to Firebase Analytics. The
 * analytics object and tracker are created by whichever sending method or getClientID runs first,
 * and every later call reuses them. Screen, event and social hits carry custom dimensions built
 * from the device ID, app name, tracker client ID and, for screen and event hits, the advertising
 * ID. Timing needs prepareAppspeed to run before appspeedTracker. Public methods other than
 * getInstance and the accessors are synchronized, so the lazy setup of the shared fields runs on
 * one thread at a time.
 */
package com.vellelia.htv.Util;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Date;

public class StatisticHelper {
    private String TAG = "GAV4";

    private String TAGSTREAM = "UA-69561866-1";
    private String TAGPAGE = "UA-86733131-9";

    private GoogleAnalytics analytics;
    private Tracker tracker;

    private GoogleAnalytics analyticsPage;
    private Tracker trackerPage;

    private FirebaseAnalytics firebaseAnalytics;

    private String statStreamTxt = "";

    public String getAppNameGa() {
        return appNameGa;
    }

    public void setAppNameGa(String appNameGa) {
        this.appNameGa = appNameGa;
    }

    /**
     * Wall-clock start in milliseconds set by prepareAppspeed; 0 means no start was recorded, and
     * appspeedTracker then sends nothing.
     */
    private long startTime = 0;

    /**
     * Filled from Settings.Secure.ANDROID_ID when empty, by the screen, event and social senders
     * and by getClientID when it creates the tracker; it feeds dimensions 1 and 6 and the
     * tracker's "&uid", and callers may also set it directly.
     */
    public String deviceId = "";
    /**
     * Sent as custom dimension 7 on screen and event hits, but not on social hits.
     */
    public String adsID = "";
    public String appNameGa = "";

    public String getAdsID() {
        return adsID;
    }

    public void setAdsID(String adsID) {
        this.adsID = adsID;
    }

    /**
     * The JVM initializes this holder only on the first getInstance call, so the single instance
     * is created lazily without explicit locking.
     */
    private static class StatisticHelperHolder {
        private static StatisticHelper instance = new StatisticHelper();
    }

    public static StatisticHelper getInstance() {
        return StatisticHelperHolder.instance;
    }

    public synchronized void initStat(){
    }

    public synchronized void streammingTracker(String title) {
    }

    // Re-sends the current stream title every five minutes
    CountDownTimer timer = new CountDownTimer(5 * 60 * 1000, 5 * 60 * 1000) {

        public void onTick(long millisUntilFinished) {
            // not use
        }

        public void onFinish() {
            streammingTracker(statStreamTxt);
        }
    };

    public synchronized void stopstreammingTracker() {
    }

    public synchronized void pageTracker(String title) {
    }

    /**
     * A later call replaces the start, so the interval runs from the latest call.
     */
    public synchronized void prepareAppspeed() {
        startTime = new Date().getTime();
    }

    public synchronized void appspeedTracker(String category, String apiName, String mobile) {
        if (startTime == 0)
            return;

        long endtime = new Date().getTime();
        // Example: prepareAppspeed at 1000 ms and this call at 1350 ms give 350 ms. startTime is
        // not cleared, so a second call with no new prepareAppspeed measures from the same start.
        long interval = endtime - startTime;
        LOG.d(TAG, "appspeedTracker category :  " + category + " interval : " + interval + " label : " + mobile);

        try {
            if (analyticsPage == null) {
                analyticsPage = GoogleAnalytics.getInstance(UIApplication.getInstance().getContext());
            }

            // Unlike the other methods that create the tracker, this one sets no "&uid" on it.
            if (trackerPage == null) {
                trackerPage = analyticsPage.newTracker(TAGPAGE);
                trackerPage.enableAdvertisingIdCollection(true);
            }

            // Category, interval as the value, apiName as the variable and mobile as the label
            // form one timing hit; any exception is caught and dropped.
            HitBuilders.TimingBuilder builder = new HitBuilders.TimingBuilder()
                    .setCategory(category)
                    .setValue(interval)
                    .setVariable(apiName)
                    .setLabel(mobile);
            trackerPage.send(builder.build());
        } catch (Exception e) {

        }
    }

    /**
     * Returns the client ID the Analytics library keeps for the page tracker, creating the tracker
     * first if no other method has.
     */
    public synchronized String getClientID() {
        if (analyticsPage == null) {
            analyticsPage = GoogleAnalytics.getInstance(UIApplication.getInstance().getContext());
        }

        // A tracker created here gets "&uid" as the senders' trackers do; they only set "&uid"
        // when they are the ones creating the tracker.
        if (trackerPage == null) {
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = Settings.Secure.getString(UIApplication.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            trackerPage = analyticsPage.newTracker(TAGPAGE);
            trackerPage.enableAdvertisingIdCollection(true);
            trackerPage.set("&uid", "nologin|" + deviceId);
        }

        return trackerPage.get("&cid");
    }

    /**
     * A null or empty name sends nothing; any exception while setting up or sending is caught and
     * dropped, so callers never see a failure.
     */
    public synchronized void sendScreenName(String screenname) {
        if (TextUtils.isEmpty(screenname))
            return;

        try {

            if (TextUtils.isEmpty(deviceId)) {
                deviceId = Settings.Secure.getString(UIApplication.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            if (analyticsPage == null) {
                analyticsPage = GoogleAnalytics.getInstance(UIApplication.getInstance().getContext());
            }

            if (trackerPage == null) {

                trackerPage = analyticsPage.newTracker(TAGPAGE);

                trackerPage.enableAdvertisingIdCollection(true);

                trackerPage.set("&uid", "nologin|" + deviceId);

            }

            // Stored on the tracker, so the screen name also applies to later hits from it, such
            // as events, until set again.
            trackerPage.setScreenName(screenname);

            // Dimension 1 prefixes the device ID, so "abc" gives "nologin|abc"; dimensions 4 and 5
            // go out empty.
            HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                    .setCustomDimension(1, "nologin|" + deviceId)
                    .setCustomDimension(2, getAppNameGa())
                    .setCustomDimension(3, trackerPage.get("&cid"))
                    .setCustomDimension(4, "")
                    .setCustomDimension(5, "")
                    .setCustomDimension(6, deviceId)
                    .setCustomDimension(7, getAdsID());

            trackerPage.send(builder.build());

        } catch (Exception e) {

        }
    }

    public synchronized void sendEvent(String category, String action) {
        sendEvent(category, action, "", false, 0);
    }

    public synchronized void sendEvent(String category, String action, String label) {
        sendEvent(category, action, label, false, 0);

    }

    /**
     * Only this overload passes isValue true, so it alone puts a value on the hit.
     */
    public synchronized void sendEvent(String category, String action, String label, long value) {

        sendEvent(category, action, label, true, value);

    }

    /**
     * Shared by the sendEvent overloads: a null or empty category or action sends nothing, setup
     * matches sendScreenName, and exceptions are printed, not rethrown.
     */
    private synchronized void sendEvent(String category, String action, String label, boolean isValue, long value) {
        if (TextUtils.isEmpty(category))
            return;
        if (TextUtils.isEmpty(action))
            return;

        if (category == null)
            return;
        if (action == null)
            return;

        try {

            if (TextUtils.isEmpty(deviceId) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                deviceId = Settings.Secure.getString(UIApplication.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            if (analyticsPage == null) {
                analyticsPage = GoogleAnalytics.getInstance(UIApplication.getInstance().getContext());
            }

            if (trackerPage == null) {
                trackerPage = analyticsPage.newTracker(TAGPAGE);
                trackerPage.enableAdvertisingIdCollection(true);
                trackerPage.set("&uid", "nologin|" + deviceId);
            }

            HitBuilders.EventBuilder earlyEvent = new HitBuilders.EventBuilder();
            earlyEvent.setCategory(category)
                    .setAction(action)
            ;

            // Sets the label whenever it is non-null, so the "" passed by the two-argument
            // overload is sent as given and only a null label is left off.
            if (!TextUtils.isEmpty(label) || label != null) {
                earlyEvent.setLabel(label);
            }

            // isValue keeps the 0 passed by the shorter overloads out of the hit, while an
            // explicit 0 from the four-argument overload is still sent.
            if (isValue) {
                earlyEvent.setValue(value);
            }

            earlyEvent.setCustomDimension(1, "nologin|" + deviceId)
                    .setCustomDimension(2, getAppNameGa())
                    .setCustomDimension(3, trackerPage.get("&cid"))
                    .setCustomDimension(4, "")
                    .setCustomDimension(5, "")
                    .setCustomDimension(6, deviceId)
                    .setCustomDimension(7, getAdsID());

            trackerPage.send(earlyEvent.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps category to network, action to action and label to target; a null or empty category or
     * action sends nothing, and exceptions are printed, not rethrown.
     */
    public synchronized void sendSocial(String category, String action, String label) {
        if (TextUtils.isEmpty(category))
            return;
        if (TextUtils.isEmpty(action))
            return;

        try {

            if (TextUtils.isEmpty(deviceId) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                deviceId = Settings.Secure.getString(UIApplication.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            if (analyticsPage == null) {
                analyticsPage = GoogleAnalytics.getInstance(UIApplication.getInstance().getContext());
            }

            if (trackerPage == null) {
                trackerPage = analyticsPage.newTracker(TAGPAGE);
                trackerPage.enableAdvertisingIdCollection(true);
                trackerPage.set("&uid", "nologin|" + deviceId);
            }

            // Carries dimensions 1 to 6 only, leaving off the advertising ID; the label is passed
            // unchecked, so it may be null or empty.
            HitBuilders.SocialBuilder builder = new HitBuilders.SocialBuilder()
                    .setNetwork(category)
                    .setAction(action)
                    .setTarget(label)
                    .setCustomDimension(1, "nologin|" + deviceId)
                    .setCustomDimension(2, getAppNameGa())
                    .setCustomDimension(3, trackerPage.get("&cid"))
                    .setCustomDimension(4, "")
                    .setCustomDimension(5, "")
                    .setCustomDimension(6, deviceId)
            ;

            trackerPage.send(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs one Firebase event "change_channel" with the action as its "name" parameter; the
     * Firebase instance is fetched on first use and kept.
     */
    public synchronized void sendLogEventFirebase(String action) {
        if (TextUtils.isEmpty(action))
            return;

        if (action == null)
            return;

        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(UIApplication.getInstance().getContext());
        }

        Bundle params = new Bundle();
        params.putString("name", action);
        firebaseAnalytics.logEvent("change_channel", params);

    }

    public synchronized void pageTrueHit(String screenname, String sessionID) {
    }

}
