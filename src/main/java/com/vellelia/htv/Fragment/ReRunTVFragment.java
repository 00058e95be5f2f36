/*
 * Shows a grid of rerun TV channels. On view creation it sets the orientation, binds views, logs a
 * page view and asks a country endpoint for the viewer's country code. Whatever that lookup
 * returns, its callback then requests the rerun data, parses it into string maps and, if there are
 * any, puts them in a RerunTVChannelAdapter together with the country. A progress dialog stays up
 * from the start of the second request until its response is handled. The left logo opens the side
 * menu.
 */
package com.vellelia.htv.Fragment;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.vellelia.htv.Adapter.RerunTVChannelAdapter;
import com.vellelia.htv.Api.API;
import com.vellelia.htv.Json.RerunTVParser;
import com.vellelia.htv.R;
import com.vellelia.htv.Util.LOG;
import com.vellelia.htv.Util.StatisticHelper;
import com.vellelia.htv.Util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReRunTVFragment extends CoreFragment implements View.OnClickListener {
    GridView gridview;
    TextView textview_title;
    ImageView logo_left;
    API api;
    RerunTVParser parser = new RerunTVParser();
    List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
    RerunTVChannelAdapter adapter;
    AQuery aq;
    String country, title;
    private ProgressDialog progressDialog;
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment needs an arguments bundle; the title only feeds the page-tracking name.
        title = getArguments().getString("title");
        View view = inflater.inflate(R.layout.activity_reruntv, container, false);
        // The istablet resource is read with parseBoolean, so only the text "true" in any case
        // counts as tablet; tablets rotate with the sensor and phones stay in portrait.
        if (Boolean.parseBoolean(getActivity().getString(R.string.istablet))) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        init(view);
        checkGeo();
        // The tracked name is the stat pattern formatted with the title, with "A" appended.
        StatisticHelper.getInstance().pageTracker(String.format(getString(R.string.stat),title)+"A");
        return view;
    }

    private void init(View view) {
        api = new API(getActivity());
        aq = new AQuery(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        logo_left = (ImageView) view.findViewById(R.id.logo_left);
        logo_left.setVisibility(View.VISIBLE);
        logo_left.setBackgroundResource(R.drawable.btn_mainmenu);
        logo_left.setOnClickListener(this);
        gridview = (GridView) view.findViewById(R.id.gridview);
        textview_title = (TextView) view.findViewById(R.id.textview_title);
        textview_title.setTypeface(Util.getTBoldFont(getActivity()));
        // Phones get two grid columns; on tablets the column count comes from the layout.
        if (!Boolean.parseBoolean(getString(R.string.istablet))) {
            gridview.setNumColumns(2);
        }

    }

    private void checkGeo() {
        // The country lookup runs before the data request so the adapter can be built with the
        // country. callAPI follows in every case, so a failed lookup or a missing "country_code"
        // leaves country null and the grid still loads.
        aq.ajax(API.address(getString(R.string.api_getcountry)), JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                LOG.e("getCountry", "url : " + url);
                if (json != null) {
                    LOG.e("getCountry", json.toString());
                    try {
                        country = json.getString("country_code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                callAPI();
            }
        });
    }

    private void callAPI() {
        // The dialog is shown through the fragment's handler, and setContentView is called after
        // show so the loading layout is installed once the dialog has been created.
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog.setIndeterminate(true);
                progressDialog.show();
                progressDialog.setContentView(R.layout.loadingdialog);
            }
        });

        aq.ajax(api.getRerunTVData(), JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                if (json != null) {
                    try {
                        // Parse json
                        list = parser.getData(json);
                        // An empty result leaves the grid with whatever adapter it had, which on
                        // first load is none.
                        if (!list.isEmpty()) {
                            // Data present
                            adapter = new RerunTVChannelAdapter(getActivity(), list,country);
                            gridview.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        }
                    } catch (Exception e) {
                        // Parse errors are logged and the grid is left as it was. The finally
                        // block still dismisses the dialog.
                        LOG.e("ReRunTVFragment", "Error ", e);
                        return;
                    } finally {
                        progressDialog.dismiss();
                    }
                } else {
                    // A null response, which AQuery gives when the request fails, only dismisses
                    // the dialog and leaves the grid unchanged.
                    progressDialog.dismiss();
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Only the left logo is registered with this listener.
        if (view == logo_left) {
            toggleLeftMenu();
        }
    }

}
