/*
 * Shows the full channel list in a grid so the user can pick favorite channels, and saves the
 * picks when Done is tapped. onCreate calls init to bind views and create the AQuery instance,
 * then requests the all-channel list. AQuery delivers the response by method name to
 * getCBApiGetListCMS, which fills channelList and builds the adapter. A null response sends the
 * request again, up to three times. The Done listener reads the new favorite list from the adapter
 * and stores it under favorite_code before exiting.
 */
package com.vellelia.htv.Activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.vellelia.htv.Adapter.AddFavoriteChannelAdapter;
import com.vellelia.htv.Api.API;
import com.vellelia.htv.Dataset.APIHeaderParam;
import com.vellelia.htv.Dataset.Channel;
import com.vellelia.htv.Json.ChannelParser;
import com.vellelia.htv.Json.JsonParser;
import com.vellelia.htv.R;
import com.vellelia.htv.Util.LOG;
import com.vellelia.htv.Util.SharedPreference;
import com.vellelia.htv.Util.StatisticHelper;
import com.vellelia.htv.Util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFavoriteActivity extends CoreActivity {

    TextView header, header_title_right, addfavorite_text, addfavorite_textnum;
    GridView addfavorite_gridview;
    List<HashMap<String, Object>> itemsList;
    JsonParser json;
    AddFavoriteChannelAdapter favoriteAdapter;
    API api;
    AQuery aq;

    List<Channel> channelList = new ArrayList<Channel>();
    ChannelParser parser = new ChannelParser();
    /**
     * Retries left after a null response; set back to 3 on success and after the last retry fails.
     */
    int refresh_count = 3;
    /**
     * Preference key under which the chosen favorites are saved as a string array.
     */
    String key = "favorite_code";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addfavorite);

        init();
        // init must run first because it creates aq, and api must exist before the request below
        // builds its URL.
        api = new API(this);

        // The istablet string resource is parsed with Boolean.valueOf, so only "true", in any
        // case, turns on full-sensor rotation.
        boolean tablet = Boolean.valueOf(getString(R.string.istablet));
        if (tablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }

        // weakHandler finds getCBApiGetListCMS by name on this activity, so renaming it or
        // changing its parameters stops the callback from being called.
        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>();
        cb.url(api.getApiGetListCMS(getResources().getString(
                R.string.category_all_channel))).type(JSONObject.class)
                .weakHandler(this, "getCBApiGetListCMS");
        cb.header(APIHeaderParam.API_HEADER_KEY, APIHeaderParam.API_HEADER_VALUE);
        aq.ajax(cb);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticHelper.getInstance().sendScreenName("My Favorite Channel");
    }

    private void init() {
        aq = new AQuery(this);

        json = new JsonParser();

        header = (TextView) findViewById(R.id.header_title);
        header_title_right = (TextView) findViewById(R.id.header_title_right);
        addfavorite_text = (TextView) findViewById(R.id.addfavorite_text);
        addfavorite_textnum = (TextView) findViewById(R.id.addfavorite_textnum);
        addfavorite_gridview = (GridView) findViewById(R.id.addfavorite_gridview);

        header.setText(getString(R.string.addfavoriteheader));
        header.setTypeface(Util.getTBoldFont(this));

        header_title_right.setVisibility(View.VISIBLE);
        header_title_right.setText(getString(R.string.done));
        header_title_right.setTextColor(getResources().getColor(R.color.orange));
        header_title_right.setTypeface(Util.getTBoldFont(this));

        addfavorite_text.setTypeface(Util.getTLightFont(this));
        addfavorite_textnum.setTypeface(Util.getTLightFont(this));

        header_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // favoriteAdapter stays null until the list has loaded, so tapping Done before
                // then exits without saving anything.
                if (favoriteAdapter != null) {
                    favoriteAdapter.sendStatAddRemove();
                    ArrayList<String> addNewFavoriteList = favoriteAdapter.getNewFavoriteList();
                    SharedPreference.setPreferenceStringArray(AddFavoriteActivity.this, key, addNewFavoriteList);
                }

                onClickExit(view);
            }
        });
    }

    public void getCBApiGetListCMS(String url, JSONObject json, AjaxStatus status) {
        // A missing response is retried up to refresh_count times
        if (json != null) {
            refresh_count = 3;
            try {
                JSONObject data = json.getJSONObject("data");
                // The channels come from data.shelf_items; if either field is missing, the catch
                // below runs and no adapter is set.
                List<Channel> list = parser.getChannelListCMS(data.getJSONArray("shelf_items"));
                channelList.addAll(list);
                // The adapter also receives the count text view.
                favoriteAdapter = new AddFavoriteChannelAdapter(AddFavoriteActivity.this, channelList, addfavorite_textnum);
                addfavorite_gridview.setAdapter(favoriteAdapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Trace: the first null response drops the count from 3 to 2 and sends the request
            // again, the next ones drop it to 1 and then 0, and a fourth null response resets it
            // to 3 and sends nothing.
            if (refresh_count > 0) {
                refresh_count--;
                LOG.e("addFavorite", "addFavorite " + refresh_count);

                // Same request as in onCreate, again sent back to this method.
                AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>();
                cb.url(api.getApiGetListCMS(getResources().getString(
                        R.string.category_all_channel))).type(JSONObject.class)
                        .weakHandler(this, "getCBApiGetListCMS");
                cb.header(APIHeaderParam.API_HEADER_KEY, APIHeaderParam.API_HEADER_VALUE);
                aq.ajax(cb);
            } else {
                refresh_count = 3;
            }
        }
    }
}
