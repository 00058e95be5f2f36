/*
 * Shows a fixed strip of thirteen day labels, from six days back to six days ahead, with today in
 * the middle, and highlights the selected one. The labels are built once in the constructor, so
 * they stay tied to the date the adapter was created. A tap stores the new selection, reports it
 * to the listener as an offset from today and rebinds all rows to move the highlight.
 */
package com.vellelia.htv.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vellelia.htv.R;
import com.vellelia.htv.view.TrueTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateListAdapter extends RecyclerView.Adapter<DateListAdapter.ViewHolder> {
    Context context;
    public ViewHolderClicks listener;
    List<String> list = new ArrayList<>();
    /**
     * Index of the highlighted label. Index 6 is today, so today starts selected.
     */
    private int positionOfSelect = 6;
    boolean isTablet = false;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TrueTextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            this.title = (TrueTextView) itemView.findViewById(R.id.title);
            itemView.setOnClickListener(this);
            // isTablet is assigned in the adapter constructor, before any holder is created, so
            // this check sees its final value.
            if (isTablet) {
                this.title.setPadding(30, 0, 30, 0);
            }
        }

        public void onClick(View v) {
            if (listener != null) {
                // With no listener, a tap neither moves the selection nor reports anything. For
                // example, tapping index 4 reports -2, two days ago.
                positionOfSelect = getAdapterPosition();
                // Reports the day offset relative to today
                listener.onItemClicks(v, positionOfSelect - 6);
                notifyDataSetChanged();
            }
        }
    }

    public interface ViewHolderClicks {
        void onItemClicks(View view, int dayOffset);
    }

    public DateListAdapter(Context context, ViewHolderClicks listener) {
        this.context = context;
        this.listener = listener;
        // One entry per day, from six days ago to six days ahead
        int i = -6;
        while (i <= 6) {
            if (i == -1) {
                this.list.add(context.getString(R.string.catchup_yesterday));
            } else if (i == 0) {
                this.list.add(context.getString(R.string.catchup_today));
            } else if (i == 1) {
                this.list.add(context.getString(R.string.catchup_tomorrow));
            } else {
                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date());
                cal.add(Calendar.DATE, i);
                // Days other than yesterday, today and tomorrow show the day of month and the
                // short month name in the "th" locale.
                this.list.add(cal.get(Calendar.DAY_OF_MONTH) + " " + cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, new Locale("th")));
            }
            i++;
        }
        this.isTablet = Boolean.parseBoolean(context.getString(R.string.istablet));
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.row_datelist, viewGroup, false));
    }

    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.title.setText(this.list.get(i));
        // The selected label is white at 25dip and others are white_1 at 20dip. Both paths set
        // colour and size so recycled rows lose an old highlight.
        if (i == this.positionOfSelect) {
            viewHolder.title.setTextColor(this.context.getResources().getColor(R.color.white));
            viewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25.0f);
            return;
        }
        viewHolder.title.setTextColor(this.context.getResources().getColor(R.color.white_1));
        viewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
    }

    public int getItemCount() {
        return this.list.size();
    }

    public void setOnItemsClick(ViewHolderClicks listener) {
        this.listener = listener;
    }
}
