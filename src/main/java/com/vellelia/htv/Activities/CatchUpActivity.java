/*
 * Shows one channel's catch-up schedule for a chosen day. onCreate reads channel_code and
 * channel_name from the intent and builds a horizontal date strip whose clicks pass a day offset
 * to callApi. It then loads offset 0 straight away. callApi turns the offset into a yyyy-MM-dd
 * date and fetches that day's schedule through AQuery. The answer to the latest request either
 * refills the shared list behind one lazily made adapter or shows an alert that closes the screen.
 * request_position is the only state tying each answer to the request that is still current.
 */
package com.vellelia.htv.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.squareup.picasso.Picasso;
import com.vellelia.htv.Adapter.CatchUpProgramAdapter;
import com.vellelia.htv.Adapter.DateListAdapter;
import com.vellelia.htv.Api.API;
import com.vellelia.htv.Dataset.CatchUpEntry;
import com.vellelia.htv.Json.CatchUpParser;
import com.vellelia.htv.R;
import com.vellelia.htv.Util.StatisticHelper;
import com.vellelia.htv.Util.Util;
import com.vellelia.htv.view.TrueTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CatchUpActivity extends Activity {

    AQuery aq;
    API api;
    CatchUpParser parser = new CatchUpParser();
    List<CatchUpEntry> list = new ArrayList<>();
    String channel_code = "";
    String channel_name = "";
    CatchUpProgramAdapter adapter;

    @Bind(R.id.header_title) TextView header_title;
    @Bind(R.id.thum_channel) ImageView thum_channel;
    @Bind(R.id.title_channel) TrueTextView title_channel;
    @Bind(R.id.list_catchup) ListView list_catchup;
    @Bind(R.id.loadingframe) RelativeLayout loadingframe;
    @Bind(R.id.datelist) RecyclerView datelist;

    DateListAdapter dateListAdapter;
    public static String TAG_SCREENNAME = "EPG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catch_up);
        ButterKnife.bind(this);

        aq = new AQuery(this);
        api = new API(this);

        // Boolean.valueOf is true only for the text "true", ignoring case. Any other value of
        // istablet leaves the requested orientation untouched.
        if (Boolean.valueOf(getString(R.string.istablet))) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }

        WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
        final DisplayMetrics displaymetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displaymetrics);
        // Half the screen width anchors the strip: on a 1080 px wide screen width is 540, so the
        // chosen day lands 500 px from the strip start.
        final int width = displaymetrics.widthPixels / 2;

        channel_code = getIntent().getStringExtra("channel_code");
        channel_name = getIntent().getStringExtra("channel_name");

        header_title.setTypeface(Util.getTBoldFont(this));
        header_title.setText(getString(R.string.catchup));
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        datelist.setLayoutManager(layoutManager);
        dateListAdapter = new DateListAdapter(this, new DateListAdapter.ViewHolderClicks() {
            @Override
            public void onItemClicks(View view, int dayOffset) {
                // Item dayOffset+6 is placed width-40 px from the strip start, matching the initial
                // scroll done for offset 0.
                layoutManager.scrollToPositionWithOffset(dayOffset+6, width - 40);
                callApi(dayOffset);
            }
        });
        datelist.setAdapter(dateListAdapter);
        // Before anything is tapped, the strip is scrolled so that position 6, the item for offset
        // 0, sits at the same spot that later clicks use.
        layoutManager.scrollToPositionWithOffset(6, width-40);
        // Today's schedule is loaded first, matching the strip position set above.
        callApi(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen name is sent on every resume, so coming back from another screen counts
        // again.
        StatisticHelper.getInstance().sendScreenName(TAG_SCREENNAME);
    }

    String format_date = "yyyy-MM-dd";
    SimpleDateFormat dateFormat;
    {
        // This initializer relies on format_date being declared above it, because field
        // initializers and initializer blocks run in source order. The formatter uses the default
        // locale.
        dateFormat = new SimpleDateFormat(format_date);
    }

    /**
     * Shifts the current moment by select_position days through Util.addDay and keeps only the
     * year-month-day part for the request.
     */
    public String getStringDateFormat (int select_position) {
        Date date = new Date();
        date = Util.addDay(date,select_position);
        return dateFormat.format(date);
    }

    /**
     * The day offset of the latest request; an answer for any other day comes too late and is
     * dropped.
     */
    int request_position;

    /**
     * The offset is kept in request_position before the request goes out, so the callback can
     * check whether its answer is still the one wanted.
     */
    public void callApi(int select_position){
        // The overlay stays up until the latest request's callback, which hides it on every path,
        // including a null response.
        loadingframe.setVisibility(View.VISIBLE);
        request_position = select_position;
        aq.ajax(api.getApiCatchUp(channel_code,getStringDateFormat(select_position)), JSONObject.class, new AjaxCallback<JSONObject>() {
            public void callback(String url, JSONObject json, AjaxStatus status) {
                // For example, tapping offset 1 and then offset 2 sets request_position to 2. If
                // the answer for 1 arrives afterwards, it returns here without touching the list
                // or the overlay.
                if (select_position != request_position) {
                    return;
                }
                if (json != null) {
                    List<CatchUpEntry> entryList = new ArrayList<CatchUpEntry>();
                    try {
                        // The answer must hold response.items[0] with schedules, channel_code,
                        // channel_name and logo. A missing key throws before entryList is
                        // reassigned, so the empty-list alert follows.
                        JSONObject object = json.getJSONObject("response").getJSONArray("items").getJSONObject(0);
                        entryList = parser.getListCatchUp(object.getJSONArray("schedules"), object.getString("channel_code"), object.getString("channel_name"),object.getString("logo"));

                        // An empty logo address is not loaded.
                        if (object.getString("logo").length() > 0) {
                            Picasso.with(CatchUpActivity.this).load(object.getString("logo")).centerInside().fit().into(thum_channel);
                        }
                        title_channel.setText(object.getString("channel_name"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // An empty schedule or a parse error leads to the alert whose OK button
                    // finishes the activity.
                    if(entryList.size() > 0) {
                        // The adapter is made once over the shared list, so later days update it
                        // in place instead of replacing it.
                        if(adapter == null) {
                            adapter = new CatchUpProgramAdapter(CatchUpActivity.this, list);
                            list_catchup.setAdapter(adapter);
                        }
                        // The list is cleared and refilled rather than reassigned, because the
                        // adapter holds this same list object.
                        list.clear();
                        list.addAll(entryList);
                        adapter.notifyDataSetChanged();
                        list_catchup.smoothScrollToPosition(0);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CatchUpActivity.this);
                        builder.setTitle("");
                        builder.setMessage(getString(R.string.alerttextandexit));
                        builder.setPositiveButton(getString(R.string.button_ok),new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                        // The dialog keeps the default cancelable setting, so dismissing it with
                        // back leaves the activity open with the earlier list.
                        builder.show();
                    }
                }
                // This line also runs for a null response, so a failed request for the current day
                // still hides the overlay.
                loadingframe.setVisibility(View.GONE);
            }
        });
    }
}
