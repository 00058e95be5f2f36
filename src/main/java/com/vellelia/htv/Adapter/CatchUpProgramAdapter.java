/*
 * Lists a channel's programs and sorts each row into one of three states by comparing the current
 * time with its parsed start and end times. A program airing now is drawn in orange with a live
 * badge, and its thumbnail plays the live stream. A program that has not started is drawn in gray,
 * and its thumbnail opens that program's list of airings. An ended program, or one whose end
 * cannot be parsed, plays catch-up from its start. In every state, a click on the title opens the
 * list of airings. The live field links rows: the row right after the airing one gets a "next"
 * badge, which relies on the airing row having been bound earlier.
 */
package com.vellelia.htv.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.vellelia.htv.Activities.CatchUpLevelDActivity;
import com.vellelia.htv.Activities.PlayerActivity;
import com.vellelia.htv.Dataset.CatchUpEntry;
import com.vellelia.htv.R;
import com.vellelia.htv.view.TrueTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CatchUpProgramAdapter extends BaseAdapter {


    List<CatchUpEntry> list;
    Context context;
    ViewHolder holder;
    SimpleDateFormat dateFormat_input, dateFormat_output, dateFormat_date;
    int width, height;
    /**
     * Position of the most recently bound airing row; it starts at -1 and keeps its value across
     * binds.
     */
    int live = -1;

    public CatchUpProgramAdapter(Context context, List<CatchUpEntry> list) {
        this.context = context;
        this.list = list;
        dateFormat_input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat_output = new SimpleDateFormat("HH.mm");
        dateFormat_date = new SimpleDateFormat("yyyy-MM-dd");

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        // The shorter screen side is used so thumbnails keep one size in either orientation; for
        // example, 1920 by 1080 gives 360 by 270.
        if (dm.widthPixels > dm.heightPixels) {
            width = dm.heightPixels / 3;
        } else {
            width = dm.widthPixels / 3;
        }
        height = width * 3 / 4;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CatchUpEntry getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        View v = view;
        final CatchUpEntry entry = getItem(i);
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.row_catchupprogram, parent, false);
            holder = new ViewHolder();
            holder.thum_frame = (RelativeLayout) v.findViewById(R.id.thum_frame);
            holder.thum_channel = (ImageView) v.findViewById(R.id.thum_channel);
            holder.play_button = (ImageView) v.findViewById(R.id.play_button);
            holder.title_frame = (LinearLayout) v.findViewById(R.id.title_frame);
            holder.time_txt = (TrueTextView) v.findViewById(R.id.time_txt);
            holder.live_button = (ImageView) v.findViewById(R.id.live_button);
            holder.title_txt = (TrueTextView) v.findViewById(R.id.title_txt);
            holder.thum_channel.getLayoutParams().width = width;
            holder.thum_channel.getLayoutParams().height = height;
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        Date now_date = new Date();
        Date end_date = null;
        Date start_date = null;
        try {
            start_date = dateFormat_input.parse(entry.getStart());
            end_date = dateFormat_input.parse(entry.getEnd());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The play button shows only when there is a thumbnail; the branches below change its
        // image but not its visibility.
        if (entry.getThumbnail() != null && !entry.getThumbnail().equalsIgnoreCase("")) {
            Picasso.with(context).load(entry.getThumbnail()).resize(width, height).centerCrop().placeholder(R.drawable.clock_black).into(holder.thum_channel);
            holder.play_button.setVisibility(View.VISIBLE);
        } else {
            holder.thum_channel.setImageResource(R.drawable.clock_black);
            holder.play_button.setVisibility(View.GONE);
        }

        // At 20:15, a program from 20:00 to 21:00 is airing, one from 21:00 to 22:00 is upcoming,
        // and one from 19:00 to 20:00 has ended.
        if (end_date != null && now_date.before(end_date)) {
            // after() is strict, so at exactly the start time the row is still treated as
            // upcoming.
            if (start_date != null && now_date.after(start_date)) {
                live = i;
                holder.play_button.setImageResource(R.drawable.play_orange);
                holder.live_button.setImageResource(R.drawable.live_status);
                holder.live_button.setVisibility(View.VISIBLE);
                holder.time_txt.setTextColor(context.getResources().getColor(R.color.orange));
                holder.title_txt.setTextColor(context.getResources().getColor(R.color.orange));
                holder.thum_frame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, PlayerActivity.class);
                        intent.putExtra("type", PlayerActivity.LIVE);
                        intent.putExtra("channel_id", entry.getChannel_code());
                        context.startActivity(intent);
                    }
                });
            } else {
                // For example, if row 4 is airing, row 5 gets the next badge when it also ends
                // today; if no airing row has been bound, no row gets the badge.
                if (live > -1 && (i - live) == 1 && dateFormat_date.format(now_date).equalsIgnoreCase(dateFormat_date.format(end_date))) {
                    holder.live_button.setImageResource(R.drawable.next_button);
                    holder.live_button.setVisibility(View.VISIBLE);
                } else {
                    holder.live_button.setVisibility(View.GONE);
                }
                // Each branch sets both text colors and the badge visibility, so a recycled orange
                // row is reset.
                holder.time_txt.setTextColor(context.getResources().getColor(R.color.gray_4));
                holder.title_txt.setTextColor(context.getResources().getColor(R.color.gray_4));
                // An upcoming program cannot be played yet, so its thumbnail opens the airing
                // list, passing the entry's toString().
                holder.thum_frame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, CatchUpLevelDActivity.class);
                        intent.putExtra("catchup", entry.toString());
                        context.startActivity(intent);
                    }
                });
            }
        } else {
            // An ended program or one with an unparsable end date gets no badge and plays catch-up
            // from its start.
            holder.live_button.setVisibility(View.GONE);
            holder.play_button.setImageResource(R.drawable.play_white);
            holder.time_txt.setTextColor(context.getResources().getColor(R.color.gray_4));
            holder.title_txt.setTextColor(context.getResources().getColor(R.color.gray_4));
            final Date finalEnd = end_date;
            final Date finalStart = start_date;
            holder.thum_frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a start time there is no airing to play.
                    if (finalStart == null) {
                        return;
                    }
                    // Duration is in milliseconds; for example, 20:00 to 21:00 gives 3600000, or
                    // 1000 when the end date is missing. stime below is in seconds.
                    long duration = (finalEnd != null && finalStart != null) ? (finalEnd.getTime() - finalStart.getTime()) : 1000;
                    Intent intent = new Intent(context, PlayerActivity.class);
                    intent.putExtra("type", PlayerActivity.CATCHUP);
                    intent.putExtra("channel_id", entry.getChannel_code());
                    intent.putExtra("stime", String.valueOf(finalStart.getTime() / 1000));
                    intent.putExtra("duration", String.valueOf(duration));
                    context.startActivity(intent);
                }
            });
        }

        // Only the start time is shown, followed by the R.string.time suffix; an unparsable start
        // shows no time.
        holder.time_txt.setText(start_date == null ? "" : dateFormat_output.format(start_date) + " " + context.getString(R.string.time));
        // Only the Thai title is shown, without an episode name.
        holder.title_txt.setText(entry.getTitle_th());
        // The title area opens the airing list in every state, separately from the thumbnail's
        // action.
        holder.title_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CatchUpLevelDActivity.class);
                intent.putExtra("catchup", entry.toString());
                context.startActivity(intent);
            }
        });

        return v;
    }


    class ViewHolder {
        RelativeLayout thum_frame;
        ImageView thum_channel, play_button, live_button;
        LinearLayout title_frame;
        TrueTextView time_txt, title_txt;
    }

}
