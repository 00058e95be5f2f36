/*
 * Backs a grid of channels, where each row is a string map with "title", "thumbnail" and
 * "channelid". getView inflates or recycles a row, sets the title and thumbnail, and attaches a
 * click listener that opens RerunTVLevelDActivity with those three values as extras. Taps on each
 * row are limited to one per second through a tag on that row's image view.
 */
package com.vellelia.htv.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.vellelia.htv.Activities.RerunTVLevelDActivity;
import com.vellelia.htv.R;
import com.vellelia.htv.Util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class RerunTVChannelAdapter extends BaseAdapter {
    private List<HashMap<String, String>> items = new Vector<HashMap<String, String>>();
    private LayoutInflater mInflater;
    protected Context context;
    ViewHolder holder;
    private AQuery aq;
    String country;
    Handler handler = new Handler();
    public RerunTVChannelAdapter(Context context, List<HashMap<String, String>> items, String country) {
        mInflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        aq = new AQuery(context);
        this.country = country;
        // API levels 12 and above get AQuery's hardware-acceleration setting.
        if (android.os.Build.VERSION.SDK_INT > 11) {
            aq.hardwareAccelerated11();
        }
    }


    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // Inflates horizontal_list_items only when there is no view to recycle; the holder is
        // stored as the view's tag so recycled rows skip the findViewById calls.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            v = vi.inflate(R.layout.horizontal_list_items, null);
            holder = new ViewHolder();
            holder.rowrerun_image = (ImageView) v.findViewById(R.id.horizontal_scroll_item_img);
            holder.rowrerun_name = (TextView) v.findViewById(R.id.horizontal_scroll_item_txt);
            v.setTag(holder);

        } else
            holder = (ViewHolder) v.getTag();
        final HashMap<String, String> item = items.get(position);
        if (item != null) {
            holder.rowrerun_name.setTypeface(Util.getTMediumFont(context));
            // The title is passed to setText as it is; no default text is supplied here.
            holder.rowrerun_name.setText(item.get("title"));

            AQuery AqLoad = aq.recycle(v);
            Bitmap preset = AqLoad.getCachedImage(R.drawable.htv_placeholder);
            // The thumbnail URL is trimmed of surrounding whitespace before loading; memory and
            // file caching are on, the placeholder is the preset while loading, and the fallback
            // id is 0.
            AqLoad.id(holder.rowrerun_image).image(item.get("thumbnail").trim(), true, true, 0, 0, preset, AQuery.FADE_IN_NETWORK, 0);
            final View rowImage = holder.rowrerun_image;
            // Resets the tap lock, so a recycled row does not inherit a lock left by the row it
            // showed before.
            rowImage.setTag(null);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The first tap sets the tag and schedules its removal 1000 ms later; taps in
                    // between see "click" and are ignored, so a double tap opens one activity.
                    if (rowImage.getTag() == null) {
                        rowImage.setTag("click");
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rowImage.setTag(null);
                            }
                        }, 1000);
                        try {

                            // Extras are copied straight from the map, so a key missing from the
                            // map arrives as a null string extra.
                            Intent intent = new Intent(context, RerunTVLevelDActivity.class);
                            intent.putExtra("title", item.get("title"));
                            intent.putExtra("thumbnail", item.get("thumbnail"));
                            intent.putExtra("channelid", item.get("channelid"));
                            context.startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            });
        }
        return v;
    }

    public class ViewHolder {
        public ImageView rowrerun_image;
        public TextView rowrerun_name;
        public int position;
    }
}
