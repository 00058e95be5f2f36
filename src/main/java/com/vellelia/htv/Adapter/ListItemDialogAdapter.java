/*
 * Adapts a list of string maps to rows of the platform's one-line layout in the medium font. The
 * isDate flag chosen at construction decides whether each row shows the map's "title" or its
 * "time". Row views are reused when the list passes one back, and item ids are positions.
 */
package com.vellelia.htv.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellelia.htv.Util.Util;

import java.util.HashMap;
import java.util.List;

/**
 * The rows of the rerun date and time popups: a date shows its "title", a file its "time".
 */
public class ListItemDialogAdapter extends BaseAdapter {
    private List<HashMap<String, String>> items;
    private LayoutInflater mInflater;
    protected Context context;
    private boolean isDate;

    public ListItemDialogAdapter(Context context, List<HashMap<String, String>> items, boolean isDate) {
        mInflater = LayoutInflater.from(context);
        // The list is kept by reference, so changes to it show after notifyDataSetChanged.
        this.items = items;
        this.context = context;
        this.isDate = isDate;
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Inflates only when no recycled row is offered. Font and text are set on every call
        // because a recycled row still holds an old position's values.
        if (v == null) {
            v = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView text = (TextView) v.findViewById(android.R.id.text1);
        text.setTypeface(Util.getTMediumFont(context));
        // A map without the chosen key gives null, which TextView shows as empty text.
        text.setText(items.get(position).get(isDate ? "title" : "time"));
        return v;
    }
}
