/*
 * Fills an episode page from the extras of the opening intent. It sets the header title in the
 * bold font, loads the thumbnail through AQuery with a placeholder, and shows the description and
 * the view count through a formatted string. The chapter titles come from SocietyRerunParser
 * reading the "item" JSON. Everything is set once in onCreate.
 */
package com.vellelia.htv.Activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.vellelia.htv.Json.SocietyRerunParser;
import com.vellelia.htv.R;
import com.vellelia.htv.Util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * An episode's page, opened from RerunEpisodeAdapter: its title, thumbnail, description, views
 * and the titles of its chapters ("item", the chapters' JSON array).
 */
public class RerunChapterActivity extends CoreActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rerunchapter_activity);
        // Extras are required: without them the bundle is null and the first getString call
        // throws.
        Bundle bundle = getIntent().getExtras();

        TextView header_title = (TextView) findViewById(R.id.header_title);
        header_title.setTypeface(Util.getTBoldFont(this));
        header_title.setText(bundle.getString("header"));
        // Caches the image in memory and on file, keeps its size (target width 0) and shows
        // htv_placeholder when loading fails.
        new AQuery(this).id(R.id.rerunchapter_image).image(bundle.getString("thumbnail"), true, true, 0, R.drawable.htv_placeholder);
        ((TextView) findViewById(R.id.rerunchapter_description)).setText(bundle.getString("description"));
        ((TextView) findViewById(R.id.rerunchapter_views)).setText(getString(R.string.reruntv_views, bundle.getString("views")));

        List<String> titles = new ArrayList<String>();
        for (HashMap<String, String> chapter : new SocietyRerunParser().getDataChapter(bundle.getString("item"))) {
            // One row per parsed chapter, in parser order, showing its "title".
            titles.add(chapter.get("title"));
        }
        ((ListView) findViewById(R.id.rerunchapter_list)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
    }
}
