/*
 * Lists the airings of a catch-up program as rows with a thumbnail, date, time range and title,
 * parsing each entry's start and end strings on every bind. A row whose end time is later today is
 * labelled as today in orange and, if it has a thumbnail, opens its channel's live stream on
 * click. Other rows show the start's day and short Thai month name, and a click on a row that has
 * started opens catch-up playback from the start time for the airing's length. Rows without a
 * thumbnail show a calendar icon, no play button and no click action.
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

import com.squareup.picasso.Picasso;
import com.vellelia.htv.Activities.PlayerActivity;
import com.vellelia.htv.Dataset.CatchUpEntry;
import com.vellelia.htv.R;
import com.vellelia.htv.view.TrueTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CatchUpLevelDAdapter extends BaseAdapter {


    List<CatchUpEntry> list = new ArrayList<CatchUpEntry>();
    Context context;
    ViewHolder holder;
    /**
     * The input pattern must match the entries' start and end strings; "HH.mm" shows 20:30 as
     * "20.30", and "dd-MM-yyyy" is used only to compare calendar days.
     */
    SimpleDateFormat dateFormat_output, dateFormat_input, dateFormat_date;
    int width, height;

    public CatchUpLevelDAdapter(Context context, List<CatchUpEntry> list) {
        this.context = context;
        this.list = list;
        dateFormat_input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat_output = new SimpleDateFormat("HH.mm");
        dateFormat_date = new SimpleDateFormat("dd-MM-yyyy");

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        // Thumbnails are a third of the screen width with a 4:3 ratio; for example, a 1080 px wide
        // screen gives 360 by 270.
        width = dm.widthPixels / 3;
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
    public View getView(int position, View view, ViewGroup parent) {
        View v = view;
        final CatchUpEntry entry = getItem(position);
        if (v == null) {
            v =
                    LayoutInflater.from(context).inflate(R.layout.row_catchupleveld, parent, false);
            holder = new ViewHolder();
            holder.thum_channel = (ImageView) v.findViewById(R.id.thum_channel);
            holder.play_button = (ImageView) v.findViewById(R.id.play_button);
            holder.date_txt = (TrueTextView) v.findViewById(R.id.date_txt);
            holder.time_txt = (TrueTextView) v.findViewById(R.id.time_txt);
            holder.title_txt = (TrueTextView) v.findViewById(R.id.title_txt);
            // The size is set only when a row is inflated; recycled rows keep the same layout
            // params.
            holder.thum_channel.getLayoutParams().width = width;
            holder.thum_channel.getLayoutParams().height = height;
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // The current time is read once per bind, and the catch-up click check below compares
        // against this bind-time value, not the time of the click.
        Date now_date = new Date();
        Date end_date = null;
        Date start_date = null;
        try {
            // Both times are parsed as "yyyy-MM-dd HH:mm:ss" in the device's default time zone. If
            // parsing fails, the dates not yet assigned stay null: the row then shows no time or
            // day, is not today, and offers no catch-up without its start.
            start_date = dateFormat_input.parse(entry.getStart());
            end_date = dateFormat_input.parse(entry.getEnd());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Without a start date the Calendar holds the current time, but it is read only when the
        // start parsed.
        Calendar calendar = Calendar.getInstance();
        if (start_date != null) {
            calendar.setTime(start_date);
        }
        holder.title_txt.setText(entry.getTitle_th() + " " + entry.getEpisode_name());
        // For example, an airing from 20:00 to 20:30 shows "20.00 - 20.30".
        holder.time_txt.setText(start_date == null || end_date == null ? "" : dateFormat_output.format(start_date) + " - " + dateFormat_output.format(end_date));
        // At 19:00, an airing ending at 20:30 the same day takes this branch, while one that ended
        // at 18:00 or ends after midnight goes to the else branch; days are compared as formatted
        // strings.
        if (end_date != null && now_date.before(end_date) && dateFormat_date.format(now_date).equalsIgnoreCase(dateFormat_date.format(end_date))) { // Today
            holder.date_txt.setText(context.getString(R.string.catchup_today));
            holder.date_txt.setTextColor(context.getResources().getColor(R.color.orange));
            if (entry.getThumbnail() != null && !entry.getThumbnail().equalsIgnoreCase("")) {
                // fit() sizes the image to the view's measured bounds, with the black calendar
                // icon shown while loading.
                Picasso.with(context).load(entry.getThumbnail()).fit().centerCrop().placeholder(R.drawable.calendar_black).into(holder.thum_channel);
                holder.play_button.setVisibility(View.VISIBLE);
                holder.play_button.setBackgroundResource(R.drawable.play_orange);
                // The row's listener is set or cleared in every branch so a recycled row never
                // keeps the previous entry's action.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, PlayerActivity.class);
                        // Live playback gets only the channel code and no start time.
                        intent.putExtra("type", PlayerActivity.LIVE);
                        intent.putExtra("channel_id", entry.getChannel_code());
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.thum_channel.setImageResource(R.drawable.calendar_orange);
                holder.play_button.setVisibility(View.GONE);
                v.setOnClickListener(null);
            }
        } else {
            // For example, a start on the 5th of a month shows "5 " followed by that month's short
            // Thai name.
            holder.date_txt.setText(start_date == null ? "" : calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, new Locale("th")));
            holder.date_txt.setTextColor(context.getResources().getColor(R.color.gray_4));
            if (entry.getThumbnail() != null && !entry.getThumbnail().equalsIgnoreCase("")) {
                Picasso.with(context).load(entry.getThumbnail()).resize(width, height).centerCrop().into(holder.thum_channel);
                // Only a row that has started offers catch-up; a later day's row has nothing to play.
                holder.play_button.setVisibility(start_date != null && start_date.before(now_date) ? View.VISIBLE : View.GONE);
                holder.play_button.setBackgroundResource(R.drawable.play_white);
                // Copies are needed so the listener can capture the dates, which are reassigned
                // above.
                final Date finalEnd = end_date;
                final Date finalStart = start_date;
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (finalStart == null || !finalStart.before(now_date)) {
                            return;
                        }
                        // Duration is in milliseconds; for example, 20:00 to 20:30 gives 1800000.
                        // It falls back to 1000 when the end date is missing.
                        long duration = (finalEnd != null && finalStart != null) ? (finalEnd.getTime() - finalStart.getTime()) : 1000;
                        Intent intent = new Intent(context, PlayerActivity.class);
                        intent.putExtra("type", PlayerActivity.CATCHUP);
                        intent.putExtra("channel_id", entry.getChannel_code());
                        // stime is in whole seconds while duration stays in milliseconds; for
                        // example, a start of 1234567000 ms gives "1234567".
                        intent.putExtra("stime", String.valueOf(finalStart.getTime() / 1000));
                        intent.putExtra("duration", String.valueOf(duration));
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.thum_channel.setImageResource(R.drawable.calendar_black);
                holder.play_button.setVisibility(View.GONE);
                v.setOnClickListener(null);
            }
        }

        return v;
    }


    class ViewHolder {
        ImageView thum_channel, play_button;
        TrueTextView date_txt, time_txt, title_txt;
    }

}
