/*
 * Supplies channel thumbnail rows to an AdapterView, with each thumbnail sized to a cell computed
 * once in the constructor. The cell size comes from the orientation, the physical screen size and
 * the allchannel_grid_span resource. getView recycles rows through a ViewHolder stored as the view
 * tag, hides the title and loads the thumbnail with Picasso. A tap logs a statistics event and
 * switches HomeActivity to a new MainFragment for that channel.
 */
package com.vellelia.htv.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.squareup.picasso.Picasso;
import com.vellelia.htv.Activities.HomeActivity;
import com.vellelia.htv.Dataset.Channel;
import com.vellelia.htv.Fragment.MainFragment;
import com.vellelia.htv.R;
import com.vellelia.htv.Util.StatisticHelper;
import com.vellelia.htv.Util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Springboard grid of channel thumbnails. Tapping one opens that channel in a MainFragment inside
 * HomeActivity.
 */
public class ChannelTVForSpringboardAdapter extends BaseAdapter {
    private Bitmap bmp_holder;
    Context context;
    ViewHolder holder;
    List<Channel> list = new ArrayList<>();
    /**
     * Cell size in pixels. Every constructor path sets HEIGHT to three quarters of WIDTH.
     */
    private int WIDTH = 0;
    private int HEIGHT = 0;
    AQuery aq;

    public class ViewHolder {
        public ImageView image;
        public TextView title;

        public ViewHolder() {
        }
    }

    public ChannelTVForSpringboardAdapter(Context context, List<Channel> list) {
        this.context = context;
        this.list = list;
        this.aq = new AQuery(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Landscape divides the shorter (height) side by the grid span resource. Portrait divides
        // the width by that span on screens over 4.8 inches and by four otherwise. For example, a
        // smaller phone 1080 pixels wide gets 270 by 202 after integer division.
        if (metrics.widthPixels > metrics.heightPixels) {
            this.WIDTH = metrics.heightPixels;
            this.WIDTH /= context.getResources().getInteger(R.integer.allchannel_grid_span);
            this.HEIGHT = (this.WIDTH * 3) / 4;
            return;
        }
        this.WIDTH = metrics.widthPixels;
        if (Util.getScreenSizeInches(context) > 4.8) {
            this.WIDTH /= context.getResources().getInteger(R.integer.allchannel_grid_span);
            this.HEIGHT = (this.WIDTH * 3) / 4;
            return;
        }
        this.WIDTH /= 4;
        this.HEIGHT = (this.WIDTH * 3) / 4;
    }

    public int getCount() {
        return this.list.size();
    }

    public Channel getItem(int position) {
        return this.list.get(position);
    }

    /**
     * Uses the position as the id, so ids follow list order rather than the channel.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new rows are inflated and given a ViewHolder stored as the tag; recycled rows reuse
        // theirs. holder always points at the row being filled.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.row_channel, parent, false);
            this.holder = new ViewHolder();
            this.holder.title = (TextView) convertView.findViewById(R.id.rowchannel_name);
            this.holder.image = (ImageView) convertView.findViewById(R.id.rowchannel_image);
            convertView.setTag(this.holder);
        } else {
            this.holder = (ViewHolder) convertView.getTag();
        }
        final Channel item = getItem(position);
        this.holder.title.setVisibility(View.GONE);
        // Replaces the layout params on every bind so recycled rows also take the computed cell
        // size.
        this.holder.image.setLayoutParams(new RelativeLayout.LayoutParams(this.WIDTH, this.HEIGHT));
        this.holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        try {
            Picasso.with(this.context).load(item.getThumbnail()).placeholder(R.drawable.htv_placeholder).error(R.drawable.htv_placeholder).fit().centerInside().into(this.holder.image);
        } catch (Exception e) {
            this.holder.image.setImageResource(R.drawable.htv_placeholder);
        }
        // The listener is reattached on each bind, so a recycled row opens the item now at this
        // position, captured through the final item.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Taps do nothing when the context is not a HomeActivity.
                if (ChannelTVForSpringboardAdapter.this.context instanceof HomeActivity) {
                    HomeActivity homeActivity = (HomeActivity) ChannelTVForSpringboardAdapter.this.context;
                    StatisticHelper.getInstance().sendEvent("User Action", "Click", "Channel," + item.getChannel_name());
                    // The channel is handed over through the static MainFragment.channel field,
                    // set before the fragment is created. The bundle carries only an empty title.
                    MainFragment.channel = item;
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "");
                    MainFragment fragment = new MainFragment();
                    fragment.setArguments(bundle);
                    homeActivity.switchContent(fragment);
                }
            }
        });
        return convertView;
    }
}
