/*
 * Shows one program's details and a list of its airings, switched between past airings and
 * upcoming ones by two tab buttons. onCreate rebuilds a CatchUpEntry from the "catchup" intent
 * string, fills the images and text, and calls getCatchUp to select the first tab and load it. The
 * tab handlers keep exactly one button selected and call callApi only when the selection changes.
 * The callback checks that selection to drop out-of-date answers, then refills the shared
 * entryList behind a single adapter.
 */
package com.vellelia.htv.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.squareup.picasso.Picasso;
import com.vellelia.htv.Adapter.CatchUpLevelDAdapter;
import com.vellelia.htv.Api.API;
import com.vellelia.htv.Dataset.CatchUpEntry;
import com.vellelia.htv.Json.CatchUpParser;
import com.vellelia.htv.R;
import com.vellelia.htv.Util.StatisticHelper;
import com.vellelia.htv.Util.Util;
import com.vellelia.htv.view.TrueTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CatchUpLevelDActivity extends Activity {

    AQuery aq;
    API api;
    CatchUpEntry entry;
    CatchUpParser parser = new CatchUpParser();
    CatchUpLevelDAdapter adapter;
    List<CatchUpEntry> entryList = new ArrayList<>();

    @Bind(R.id.header_title) TextView header_title;
    @Bind(R.id.thum_program) ImageView thum_program;
    @Bind(R.id.logo_channel) ImageView logo_channel;
    @Bind(R.id.title_channel) TrueTextView title_channel;
    @Bind(R.id.title_program) TrueTextView title_program;
    @Bind(R.id.detail_program) TrueTextView detail_program;
    @Bind(R.id.list) ListView list;
    @Bind(R.id.catchup) Button catchupbtn;
    @Bind(R.id.coming) Button comingbtn;
    @Bind(R.id.loadingframe)
    RelativeLayout loadingframe;

    @OnClick(R.id.catchup)
    public void getCatchUp() {
        // Tapping the tab that is already selected sends no new request.
        if(!catchupbtn.isSelected()) {
            catchupbtn.setSelected(true);
            comingbtn.setSelected(false);
            // The selection is set before callApi, because the callback compares isCatchup with
            // catchupbtn.isSelected() to decide whether its answer still applies.
            callApi(true);
        }
    }

    @OnClick(R.id.coming)
    public void getComing() {
        if(!comingbtn.isSelected()) {
            catchupbtn.setSelected(false);
            comingbtn.setSelected(true);
            callApi(false);
        }
    }
    public static String TAG_SCREENNAME = "Program Detail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catch_up_level_d);
        ButterKnife.bind(this);

        aq = new AQuery(this);
        api = new API(this);
        String data = getIntent().getStringExtra("catchup");
        // entry supplies both the header content and getTitle_id, which every request made from
        // this screen uses.
        entry = new CatchUpEntry(data);

        header_title.setTypeface(Util.getTBoldFont(this));
        header_title.setText(getString(R.string.catchup));

        catchupbtn.setTypeface(Util.getTMediumFont(this));
        comingbtn.setTypeface(Util.getTMediumFont(this));

        WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displaymetrics);
        // For example, a screen 1080 px wide gives width 1080/3 + 20 = 380 and height (int)(380 ×
        // 0.75) = 285. The cast drops any fraction.
        final int width = displaymetrics.widthPixels / 3 + 20;
        final int height = (int) (width * (3.0/4.0));

        // The view is given the same size that Picasso resizes to below, so the center-cropped
        // bitmap fills it exactly.
        thum_program.getLayoutParams().width = width;
        thum_program.getLayoutParams().height = height;

        // A null or empty thumbnail or logo URL sets the placeholder directly instead of loading.
        if(entry.getThumbnail() != null && entry.getThumbnail().length() != 0){
            Picasso.with(this).load(entry.getThumbnail()).resize(width, height).centerCrop().placeholder(R.drawable.calendar_black).into(thum_program);
        } else {
            thum_program.setImageResource(R.drawable.calendar_black);
        }
        if(entry.getLogo() != null && entry.getLogo().length() != 0){
            Picasso.with(this).load(entry.getLogo()).centerInside().fit().placeholder(R.drawable.header).into(logo_channel);
        } else {
            logo_channel.setImageResource(R.drawable.header);
        }
        title_channel.setText(entry.getChannel_name());
        title_program.setText(entry.getTitle_th());
        detail_program.setText(entry.getSynopsis_th());

        // If the catch-up tab is not already selected, this selects it and loads it. If it is
        // already selected, nothing is requested here.
        getCatchUp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticHelper.getInstance().sendScreenName(TAG_SCREENNAME);

    }



    private void callApi(final boolean isCatchup){
        loadingframe.setVisibility(View.VISIBLE);

        // Catch-up asks for the span from 00:00:00 six days back up to the current second.
        // Upcoming asks from now to 23:59:59 six days ahead. For a moment at 14:30:00 on day D,
        // catch-up covers D-6T00:00:00 to DT14:30:00.
        Date date = new Date();
        String start;
        String end;
        if(isCatchup) {
            // The "*" in the pattern is swapped for "T" afterwards, giving the yyyy-MM-ddTHH:mm:ss
            // form that the date-only bounds also build by appending "T…".
            end = Util.datetoStringFormat(date, "yyyy-MM-dd*HH:mm:ss").replace("*","T");
            start = Util.datetoStringFormat(Util.subDay(date,6), "yyyy-MM-dd") + "T00:00:00";
        } else {
            start = Util.datetoStringFormat(date, "yyyy-MM-dd*HH:mm:ss").replace("*","T");
            end = Util.datetoStringFormat(Util.addDay(date,6), "yyyy-MM-dd") + "T23:59:59";
        }

        // Both tabs query by the program's title id, differing only in the time window.
        aq.ajax(api.getApiCatchUpComming(entry.getTitle_id(), start, end), JSONObject.class, new AjaxCallback<JSONObject>() {
            public void callback(String url, JSONObject json, AjaxStatus status) {
                // An answer for the tab that is no longer selected is dropped; the selected tab's
                // own request hides the overlay.
                if (isCatchup != catchupbtn.isSelected()) {
                    return;
                }
                if (json != null) {
                    try {
                        // A JSON error empties the list, so no other tab's entries stay shown, and
                        // the overlay is still hidden below.
                        List<CatchUpEntry> entries = parser.getListCatchUpLevelD(json.getJSONObject("response").getJSONArray("items"),isCatchup);
                        if(adapter == null) {
                            adapter = new CatchUpLevelDAdapter(CatchUpLevelDActivity.this, entryList);
                            list.setAdapter(adapter);
                        }
                        entryList.clear();
                        entryList.addAll(entries);
                        adapter.notifyDataSetChanged();
                        list.smoothScrollToPosition(0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        entryList.clear();
                        if(adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                // This line also runs for a null response, so a failed request for the selected
                // tab still hides the overlay.
                loadingframe.setVisibility(View.GONE);
            }
        });
    }
}
