/*
 * Shows a pull-to-refresh list of episodes for one content item. Episodes come from intent extras
 * when they are present, or else from a detail request whose JSON the parser turns into row maps
 * for the adapter. After a non-empty load, when the item is flagged as blocked, a second request
 * fetches the allowed operator list and a block message. Those, with the allow result for the
 * device's SIM operator, are handed to the adapter. An empty result from the detail request shows
 * an alert whose OK button closes the screen.
 */
package com.vellelia.htv.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vellelia.htv.Adapter.RerunEpisodeAdapter;
import com.vellelia.htv.Api.API;
import com.vellelia.htv.Json.SocietyRerunParser;
import com.vellelia.htv.R;
import com.vellelia.htv.Util.StatisticHelper;
import com.vellelia.htv.Util.TrueAppUtility;
import com.vellelia.htv.Util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class RerunEpisodeActivity extends CoreActivity {
    //Screen Tracking
    public static String TAG_SCREENNAME = "Episode List";
    private AQuery aq;
    private API api;
    private RerunEpisodeAdapter episodeAdapter;

    private TextView header_title;

    private PullToRefreshListView pulllistview;
    private ListView listview;

    private ProgressDialog progressDialog;

    //Incoming Value
    String header = "";
    String content_id = "";
    /**
     * Stays true until getListOper has compared the SIM operator with the fetched list.
     */
    private boolean isAllow = true;
    private boolean isBlock = false;
    private String message = "";
    private Bundle bundle;
    List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
    int offset = 0;

    private Handler handler = new Handler();

    private SocietyRerunParser parser = new SocietyRerunParser();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.rerunepisode_activity);
        // Boolean.parseBoolean yields true only for "true" in any letter case, so any other
        // resource value locks the screen to portrait.
        if (Boolean.parseBoolean(getString(R.string.istablet))) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        bundle = this.getIntent().getExtras();
        header = bundle.getString("header");
        content_id = bundle.getString("content_id");
        // The "isBlock" extra must be present, or equalsIgnoreCase throws. Only the value "1"
        // counts as blocked.
        isBlock = (bundle.getString("isBlock").equalsIgnoreCase("1"));

        // init must run first because it assigns listview and the request helpers used below.
        init();
        if (bundle.containsKey("episode_ep")) {

            // Any exception from parsing or binding is swallowed, leaving the screen open with no
            // adapter and no alert. An empty parsed list likewise sets nothing and skips the block
            // check.
            try {
                String episode_ep = bundle.getString("episode_ep");
                String content_nohtml = bundle.getString("content_nohtml");
                String views = bundle.getString("views");
                // clear() empties the list object that a previous adapter may still hold, and then
                // the field is replaced by whatever the parser returns.
                list.clear();
                list = parser.getDataEpisode(episode_ep,content_nohtml,views);
                if (!list.isEmpty()) {
                    episodeAdapter = new RerunEpisodeAdapter(this, list);
                    episodeAdapter.notifyDataSetChanged();
                    listview.setAdapter(episodeAdapter);

                    //check block
                    if (isBlock) {
                        // Called after the adapter is set, so the operator result has an adapter
                        // to update.
                        getListOper();
                    }
                }

            } catch (Exception ex) {
            }
        } else {
            callFirstApi();
        }
        // The tracked page name is the formatted stat string for the header with "C" appended.
        StatisticHelper.getInstance().pageTracker(String.format(getString(R.string.stat), header) +"C");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sent on every resume, including the first one after onCreate.
        StatisticHelper.getInstance().sendScreenName(TAG_SCREENNAME);
    }

    private void init() {
        aq = new AQuery(this);
        api = new API(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");


        header_title = (TextView) findViewById(R.id.header_title);
        pulllistview = (PullToRefreshListView) findViewById(R.id.listview);
        // The refreshable view is the inner ListView that the adapters are set on.
        listview = pulllistview.getRefreshableView();
        header_title.setTypeface(Util.getTBoldFont(this));
        header_title.setText(header);
        // Pulling down repeats the full detail request. Pulling up loads nothing and only clears
        // the indicator after 500 ms.
        pulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                callFirstApi();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pulllistview.onRefreshComplete();
                    }
                }, 500);
            }
        });

    }


    private void callFirstApi() {
        // The dialog is shown on a later turn of the main loop. show() comes before setContentView
        // so the custom layout replaces the view that ProgressDialog builds when it is first
        // shown.
        handler.post(new Runnable() {
            public void run() {
                progressDialog.setIndeterminate(true);
                progressDialog.show();
                progressDialog.setContentView(R.layout.loadingdialog);
            }
        });

        aq.ajax(api.getDetailNewCMS(content_id), JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                super.callback(url, json, status);
                // A null JSON goes to the else branch below.
                if (json != null) {
                    try {
                        list.clear();
                        list = parser.getDataEpisode(json);
                        if (!list.isEmpty()) {
                            episodeAdapter = new RerunEpisodeAdapter(RerunEpisodeActivity.this, list);
                            episodeAdapter.notifyDataSetChanged();
                            listview.setAdapter(episodeAdapter);

                            //check block
                            if (isBlock) {
                                // Repeated after every successful load, so each pull-down also
                                // re-runs the operator check.
                                getListOper();
                            }
                        } else {
                            // The alert's only button finishes the activity.
                            AlertDialog.Builder builder = new AlertDialog.Builder(RerunEpisodeActivity.this);
                            builder.setTitle("");
                            builder.setMessage(getString(R.string.alerttextandexit));
                            builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                            builder.show();
                        }

                    } catch (Exception ex) {
                    } finally {
                        // Placed in finally so the dialog and the refresh indicator are cleared
                        // even when parsing throws.
                        progressDialog.dismiss();
                        pulllistview.onRefreshComplete();
                    }
                } else {
                    // With no JSON the dialog and the pull indicator are cleared; the list keeps
                    // its previous adapter.
                    progressDialog.dismiss();
                    pulllistview.onRefreshComplete();
                }
            }
        });
    }

    private void getListOper() {
        // The results are kept in the isAllow and message fields as well as pushed to the adapter.
        aq.ajax(api.getApiBlockOperNovel(), JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {

                String carrier_name = TrueAppUtility.getSimOperator(RerunEpisodeActivity.this);
                String listOper = parser.getListAllowOperator(object);
                message = parser.getMessageBlockOperator(object);
                // Whole-name match on the lowercased SIM operator name: with an allow list
                // "truemove,dtac,", operator "DTAC" matches, but "true" or "" does not.
                isAllow = ("," + listOper).contains("," + carrier_name.toLowerCase() + ",");
                if (episodeAdapter != null) {
                    // The adapter receives the allow result, the block flag and the message
                    // together.
                    episodeAdapter.setAllow(isAllow);
                    episodeAdapter.setBlock(isBlock);
                    episodeAdapter.setMessage(message);
                }
            }
        });
    }
}
