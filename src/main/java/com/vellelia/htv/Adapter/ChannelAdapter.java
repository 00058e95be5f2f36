/*
 * Binds a list of Channel items to RecyclerView rows. Each row shows a thumbnail, a name, a
 * formatted concurrent count and an optional delete mark. The constructor computes one cell size
 * from the display and the island, isfull and tablet flags, and each ViewHolder applies that fixed
 * size when it is created. Entries whose content id is "add" are drawn as an add tile. Taps go to
 * the listener set through setOnItemsClick, while setIsDel and setIsCCU switch how rows are drawn.
 */
package com.vellelia.htv.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.vellelia.htv.Dataset.Channel;
import com.vellelia.htv.R;
import com.vellelia.htv.Util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ViewHolder> {
    public ViewHolderClicks listener;
    List<Channel> list = new ArrayList<>();
    Context mContext;
    boolean isDel = false;
    /**
     * When true, rows show the concurrent count. setIsCCU changes it without notifying, so only
     * rows bound afterwards reflect the change.
     */
    boolean isCCU = true;
    boolean island;
    boolean isfull;
    DecimalFormat decimalFormat;
    /**
     * Cell size in pixels, computed once in the constructor and read by every ViewHolder
     * constructor.
     */
    private int WIDTH = 0;
    private int HEIGHT = 0;

    public interface ViewHolderClicks {
        void onItemClicks(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView image;
        public ImageView imagecheck;
        public TextView concurrent;
        public TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(R.id.rowchannel_name);
            this.concurrent = (TextView) itemView.findViewById(R.id.rowchannel_concurrent);
            this.image = (ImageView) itemView.findViewById(R.id.rowchannel_image);
            this.imagecheck = (ImageView) itemView.findViewById(R.id.rowchannel_delete);
            this.title.setTypeface(Util.getTLightFont(ChannelAdapter.this.mContext));
            this.concurrent.setTypeface(Util.getTLightFont(ChannelAdapter.this.mContext));
            this.title.setMaxWidth(ChannelAdapter.this.WIDTH);
            this.concurrent.setMaxWidth(ChannelAdapter.this.WIDTH);
            // Mutates the inflated layout params so the thumbnail takes the precomputed cell size.
            this.image.getLayoutParams().width = ChannelAdapter.this.WIDTH;
            this.image.getLayoutParams().height = ChannelAdapter.this.HEIGHT;
            itemView.setOnClickListener(this);
        }

        public void onClick(View v) {
            if (ChannelAdapter.this.listener != null) {
                ChannelAdapter.this.listener.onItemClicks(v, getPosition());
            }
        }
    }

    public ChannelAdapter(Context mContext, List<Channel> list, boolean island, boolean isfull) {
        this.mContext = mContext;
        this.list = list;
        this.island = island;
        this.isfull = isfull;
        this.decimalFormat = new DecimalFormat("###,###,###");
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Cell size is derived from the shorter screen side
        if (metrics.widthPixels > metrics.heightPixels) {
            this.WIDTH = metrics.heightPixels;
            // island rows split the shorter side into four on tablets and three on phones. Other
            // rows use the allchannel_grid_span resource. For example, a phone in island mode with
            // a 1080-pixel shorter side gets WIDTH 360 and HEIGHT 270.
            if (island && Boolean.valueOf(mContext.getString(R.string.istablet))) {
                this.WIDTH /= 4;
            } else if (island && !Boolean.valueOf(mContext.getString(R.string.istablet))) {
                this.WIDTH /= 3;
            } else {
                this.WIDTH /= mContext.getResources().getInteger(R.integer.allchannel_grid_span);
            }
            this.HEIGHT = (this.WIDTH * 3) / 4;
        } else {
            this.WIDTH = metrics.widthPixels;
            if (island && Boolean.valueOf(mContext.getString(R.string.istablet))) {
                this.WIDTH /= 4;
            } else if (island && !Boolean.valueOf(mContext.getString(R.string.istablet))) {
                this.WIDTH /= 3;
            } else {
                this.WIDTH /= mContext.getResources().getInteger(R.integer.allchannel_grid_span);
            }
            this.HEIGHT = (this.WIDTH * 3) / 4;
        }
        // Inside this branch, non-island tablet cells lose 20 pixels on both sides, and island
        // cells that are not full (only tablets reach here) lose 10. Other full-mode cells keep
        // their size. Otherwise, non-full phone cells lose 20 from HEIGHT only, so the 360 by 270
        // phone cell above becomes 360 by 250.
        if (isfull || Boolean.valueOf(mContext.getString(R.string.istablet))) {
            if (!island && Boolean.valueOf(mContext.getString(R.string.istablet))) {
                this.WIDTH -= 20;
                this.HEIGHT -= 20;
            } else if (island && !isfull) {
                this.WIDTH -= 10;
                this.HEIGHT -= 10;
            }
        } else {
            this.HEIGHT -= 20;
        }
    }

    public void setOnItemsClick(ViewHolderClicks mlistener) {
        this.listener = mlistener;
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v;
        // island picks the landscape row layout. It is set only in the constructor, so the choice
        // is fixed for the adapter's lifetime.
        if (this.island) {
            v = LayoutInflater.from(this.mContext).inflate(R.layout.row_channel_land, viewGroup, false);
        } else {
            v = LayoutInflater.from(this.mContext).inflate(R.layout.row_channel, viewGroup, false);
        }
        return new ViewHolder(v);
    }

    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Channel item = this.list.get(position);
        // An entry with content id "add" (any case) shows the addfav image on white with empty
        // text. In full mode the image is hidden entirely.
        if (item.getContent_id().equalsIgnoreCase("add")) {
            viewHolder.title.setText("");
            viewHolder.concurrent.setText("");
            viewHolder.image.setImageResource(R.drawable.addfav);
            viewHolder.image.setBackgroundResource(R.color.white);
            if (this.isfull) {
                viewHolder.image.setVisibility(View.GONE);
            }
        } else {
            if (this.isfull) {
                viewHolder.title.setText("");
            } else {
                viewHolder.title.setText(item.getChannel_name());
            }
            // Restores visibility because a recycled holder may have been hidden by an add entry
            // in full mode.
            viewHolder.image.setVisibility(View.VISIBLE);
            if (this.isCCU) {
                int concurrent = 10;
                try {
                    // A value that does not parse as an integer leaves the count at its initial
                    // value instead of failing the bind.
                    concurrent = Integer.valueOf(item.getConcurrent());
                } catch (Exception e) {
                }
                // decimalFormat adds grouping separators before the number goes into the
                // concurrent template, so 12345 shows as 12,345 under an English locale.
                viewHolder.concurrent.setText(String.format(this.mContext.getString(R.string.concurrent), this.decimalFormat.format((long) concurrent)));
            } else {
                viewHolder.concurrent.setText("");
            }
            viewHolder.image.setBackgroundResource(R.color.white);
            try {
                // Picasso shows the placeholder while loading or on error and scales the image
                // inside the view. If building the request throws, the placeholder is set
                // directly.
                Picasso.with(this.mContext).load(item.getThumbnail()).placeholder(R.drawable.htv_placeholder).error(R.drawable.htv_placeholder).fit().centerInside().into(viewHolder.image);
            } catch (Exception e2) {
                viewHolder.image.setImageResource(R.drawable.htv_placeholder);
            }
        }
        // In delete mode, rows with a non-empty channel name show the delete mark. Rows with an
        // empty name get a transparent background and no mark.
        if (this.isDel) {
            if (item.getChannel_name().equalsIgnoreCase("")) {
                viewHolder.image.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.imagecheck.setVisibility(View.GONE);
            } else {
                viewHolder.imagecheck.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.imagecheck.setVisibility(View.GONE);
        }
    }

    public int getItemCount() {
        return this.list.size();
    }

    public void setIsDel(boolean b) {
        this.isDel = b;
        // Rebinds every row so the delete marks appear or disappear together.
        notifyItemRangeChanged(0, this.list.size());
    }

    public boolean getIsDel() {
        return this.isDel;
    }

    public void setIsCCU(boolean isCCU) {
        this.isCCU = isCCU;
    }
}
