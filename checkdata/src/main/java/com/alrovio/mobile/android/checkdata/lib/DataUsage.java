/*
 * Checks, after an activity resumes, whether the device's mobile number still has data and, if it
 * does not, offers a prompt that opens a web page in a dialog. All state is static and shared.
 * SetupDataUsage must run first to create the preferences, status helper and AQuery instance.
 * checkOnResumeCheckDataUsage then decides whether to call CheckDataUsage, which chains an MSISDN
 * request into a usage request; a have_data of N shows an alert whose OK button opens the web
 * sheet. Each raw JSON response is also logged, newest first, into stored preferences and into
 * optional debug TextViews registered through showDataFromTextView.
 */
package com.alrovio.mobile.android.checkdata.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.alrovio.mobile.android.checkdata.util.API;
import com.alrovio.mobile.android.checkdata.util.Preferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DataUsage {
    /**
     * Built with no looper argument, so it binds to the looper of the thread that loads this
     * class; updateText posts every TextView change through it.
     */
    static Handler handler = new Handler();
    private static Context context;
    private static AppStatus appStatus;
    private static Preferences preferences;

    private static Dialog dialog;
    private static String message = null;
    private static String redirect_url = null;
    private static String app_id = null;
    private static String app_secret = null;
    private static String lang;
    private static TextView json = null;
    private static TextView count = null;
    private static Button clear = null;
    /**
     * Latest response prefixed with its API label, or empty when there is nothing new to log;
     * updateText adds a timestamped entry only when this is non-empty.
     */
    private static String jsontemp = null;
    private static String counttemp = null;
    /**
     * Name of the last paused or destroyed activity; the string "null", not a null reference,
     * means none has been recorded yet, and checkOnResume treats it as permission to check.
     */
    static String pauseOrDestroyActivity = "null";
    private View.OnClickListener close_listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    };
    private static AQuery aq;
    private static String msisdn = null;
    private static String timestamp = null;
    /**
     * have_data from the last usage response; it is reset to an empty string at the start of each
     * check, so empty means no usage result yet in this round.
     */
    private static String havedata = null;

    /**
     * Must be called before any check, since it creates preferences, appStatus and aq; calling it
     * again replaces all of them and the context. lang becomes th when the default locale's
     * language code contains th, otherwise en, and it is the last format argument of the usage
     * URL.
     */
    public static void SetupDataUsage(Context c, String appid, String appsecret) {
        context = c;
        app_id = appid;
        app_secret = appsecret;
        preferences = new Preferences(context);
        appStatus = new AppStatus(context);
        aq = new AQuery(context);
        lang = java.util.Locale.getDefault().getLanguage();
        if (lang.toLowerCase().contains("th")) {
            lang = "th";
        } else {
            lang = "en";
        }

    }

    public static void setActivityNameForOnPauseOnDestroyed(String activityName) {
        pauseOrDestroyActivity = activityName;
    }

    public static void setActivityNameForOnPauseOnDestroyed(Activity activity) {
        pauseOrDestroyActivity = activity.getLocalClassName();
    }

    /**
     * Runs the check only when nothing has been paused yet or the resumed activity is the one last
     * paused or destroyed. Example: activity A pauses as the app leaves the foreground, then A
     * resumes, so the names match and the check runs; if A pauses and B resumes instead, B differs
     * from A and nothing happens. The resumed activity becomes the context used for dialogs.
     */
    public static void checkOnResumeCheckDataUsage(Activity activity) {
        if (pauseOrDestroyActivity.equals("null") || pauseOrDestroyActivity.equals(activity.getLocalClassName())) {
            context = activity;
            CheckDataUsage();
        }
    }

    /**
     * Same rule as the overload above, but it compares against the caller-supplied name instead of
     * the activity's local class name.
     */
    public static void checkOnResumeCheckDataUsage(Activity activity, String activityName) {
        if (pauseOrDestroyActivity.equals("null") || pauseOrDestroyActivity.equals(activityName)) {
            context = activity;
            CheckDataUsage();
        }
    }

    /**
     * Unless the service is active in preferences and the device is online on mobile data, it only
     * refreshes the debug text. Otherwise two requests run in sequence: the MSISDN lookup, and
     * then, from its callback, the usage lookup built from the returned timestamp and number. JSON
     * errors in either callback are printed and end that round. The outer catch only covers
     * exceptions thrown before the requests are queued, such as preferences being null when setup
     * was skipped.
     */
    private static void CheckDataUsage() {
        try {
            // Cleared first so the updateText call below re-displays the stored log without
            // appending a stale entry from the previous round.
            havedata = "";
            jsontemp = "";
            if (preferences.isActive() && appStatus.isOnline() && appStatus.IsConnectMobileData()) {
                updateText();
                aq.ajax(API.getApiMsisdn(), JSONObject.class, new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject json, AjaxStatus status) {
                        super.callback(url, json, status);
                        if (json != null) {
                            try {
                                jsontemp = "API : getMSISDN \n" + json.toString();
                                updateText();
                                // code is compared as text, so both numeric 200 and the string
                                // "200" pass.
                                if (String.valueOf(json.get("code")).equals("200")) {
                                    msisdn = String.valueOf(json.get("msisdn"));
                                    timestamp = String.valueOf(json.get("timestamp"));
                                    // Replaces the first occurrence of 66 with 0; for 66812345678
                                    // that gives 0812345678.
                                    msisdn = msisdn.replaceFirst("66", "0");
                                    // Format arguments are filled in this order: timestamp,
                                    // msisdn, app_id, app_secret, lang. The template from
                                    // API.getApiUsagedata must consume them in that same order.
                                    String api = String.format(API.getApiUsagedata(), timestamp, msisdn, app_id, app_secret, lang);
                                    aq.ajax(api, JSONObject.class, new AjaxCallback<JSONObject>() {
                                        @Override
                                        public void callback(String url, JSONObject json, AjaxStatus status) {
                                            if (json != null) {
                                                try {
                                                    jsontemp = "API : CheckDataUsage \n" + json.toString();
                                                    updateText();
                                                    JSONObject response = json.getJSONObject("response");
                                                    if (String.valueOf(response.get("status")).equals("200")) {
                                                        JSONObject data = response.getJSONObject("data");
                                                        havedata = String.valueOf(data.get("have_data"));
                                                        // Only N, in either case, triggers the alert; any
                                                        // other value just stays in havedata.
                                                        if (havedata.equalsIgnoreCase("N")) {
                                                            message = String.valueOf(data.get("message"));
                                                            redirect_url = String.valueOf(data.get("redirect_url"));
                                                            showAlertDialog();
                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } else {
                updateText();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Name-based form of the MSISDN callback above, using AQuery's reflective style. It passes
     * this object and the method name getUsageDataCallback, which AQuery invokes with the
     * response. It needs an instance, unlike the static path, but writes the same static state.
     */
    public void getMSISDNCallback(String url, JSONObject json, AjaxStatus status) {
        if (json != null) {
            try {
                jsontemp = "API : getMSISDN \n" + json.toString();
                updateText();
                if (String.valueOf(json.get("code")).equals("200")) {
                    msisdn = String.valueOf(json.get("msisdn"));
                    timestamp = String.valueOf(json.get("timestamp"));
                    msisdn = msisdn.replaceFirst("66", "0");
                    String api = String.format(API.getApiUsagedata(), timestamp, msisdn, app_id, app_secret, lang);
                    aq.ajax(api, JSONObject.class, this, "getUsageDataCallback");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same parsing as the inner callback in CheckDataUsage: response.status must be 200 and
     * data.have_data must be N before message and redirect_url are stored and the alert is shown.
     */
    public void getUsageDataCallback(String url, JSONObject json, AjaxStatus status) {
        if (json != null) {
            try {
                jsontemp = "API : CheckDataUsage \n" + json.toString();
                updateText();
                JSONObject response = json.getJSONObject("response");
                if (String.valueOf(response.get("status")).equals("200")) {
                    JSONObject data = response.getJSONObject("data");
                    havedata = String.valueOf(data.get("have_data"));
                    if (havedata.equalsIgnoreCase("N")) {
                        message = String.valueOf(data.get("message"));
                        redirect_url = String.valueOf(data.get("redirect_url"));
                        showAlertDialog();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the current context, which checkOnResume sets to the resumed activity. OK opens the web
     * sheet for redirect_url; Cancel has no listener and only closes the alert.
     */
    private static void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        PopUpWebSheet();
                    }
                });
        builder.setNegativeButton("Cancel", null);

        builder.show();
    }

    /**
     * Shows the next counter value computed the same way as in updateText, without saving it, and
     * only while havedata is empty.
     */
    public void ToastData() {
        if (havedata.equals("")) {
            int count = preferences.getCount();
            count++;
            if (count > 5) {
                count = 0;
            }
            Toast.makeText(context, "Count : " + String.valueOf(count), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a white vertical layout with a black header holding a right-aligned close icon above
     * a WebView. It wraps the layout in a dialog stored in the static dialog field and loads
     * redirect_url. The dialog is not shown here; it appears from onPageFinished once a page has
     * loaded.
     */
    private static void PopUpWebSheet() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("");

        LinearLayout linear = new LinearLayout(context);
        linear.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        linear.setOrientation(LinearLayout.VERTICAL);
        linear.setMinimumHeight(200);
        linear.setBackgroundColor(Color.WHITE);

        //Header
        RelativeLayout header = new RelativeLayout(context);
        header.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        header.setBackgroundColor(Color.BLACK);

        ImageView closebutton = new ImageView(context);
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        closebutton.setLayoutParams(layout);
        closebutton.setBackgroundResource(android.R.drawable.ic_menu_close_clear_cancel);
        header.addView(closebutton);
        linear.addView(header);

        //Webview
        WebView web = new WebView(context);
        linear.addView(web);
        closebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refers to the static dialog field, which is assigned below, before the dialog
                // can be shown and clicked.
                dialog.dismiss();
            }
        });
        builder.setView(linear);

        dialog = builder.create();

        web.getSettings().setLoadWithOverviewMode(true);
        web.setInitialScale(100);
        web.setBackgroundColor(Color.BLACK);
        web.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        web.getSettings().setJavaScriptEnabled(true);
        web.setHorizontalScrollBarEnabled(false);
        web.loadUrl(redirect_url);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps each followed link inside this WebView instead of handing it to another
                // app; returning true tells the WebView the load was handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for each page that finishes loading, including links followed inside the
                // sheet.
                dialog.show();
            }
        });
    }

    /**
     * Registers the debug views; until both TextViews are set, updateText does nothing. The button
     * clears the stored log.
     */
    public static void showDataFromTextView(TextView textViewCount, TextView textViewJson, Button buttonClear) {
        count = textViewCount;
        json = textViewJson;
        clear = buttonClear;
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTextResponse();
            }
        });
    }

    /**
     * Empties the persisted log and the pending entry, so the following updateText shows only the
     * counter and an empty log.
     */
    private static void clearTextResponse() {
        preferences.setString("");
        jsontemp = "";
        updateText();
    }

    /**
     * The counter shown is the stored count plus one, wrapping to 0 above 5: a stored 2 shows 3,
     * and a stored 5 shows 0. It is not written back here. When jsontemp holds a response, a
     * timestamped entry with a dashed separator goes in front of the stored log, so the newest
     * entries come first. The combined text is saved before it is posted to the views.
     */
    private static void updateText() {
        if (count != null && json != null) {
            int shownCount = preferences.getCount();
            shownCount++;
            if (shownCount > 5) {
                shownCount = 0;
            }
            counttemp = String.valueOf(shownCount);
            String temp = "";

            if (!jsontemp.equals("")) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                temp = (sdf.format(new Date())) + " \n";
                temp = temp + jsontemp;
                temp = temp + "\n-----------------\n";
            }
            final String textToShow = temp + preferences.getString();
            preferences.setString(textToShow);
            // Posting through the static handler runs the view updates on that handler's looper
            // thread rather than on the caller's thread.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    count.setText(counttemp);
                    json.setText(textToShow);
                }
            });
        }
    }
}
