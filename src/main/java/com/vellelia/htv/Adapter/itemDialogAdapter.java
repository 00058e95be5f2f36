/*
 * An ArrayAdapter of titles that inflates the given row layout itself and writes each title, in
 * the medium font, into R.id.item_category_text, so every layout passed in must contain that id.
 * Rows are reused when offered.
 */
package com.vellelia.htv.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.vellelia.htv.R;
import com.vellelia.htv.Util.Util;

/**
 * Rows of the category popup: one title per row, in the given row layout.
 */
public class itemDialogAdapter extends ArrayAdapter<String> {
    int resource;

    public itemDialogAdapter(Context context, int resource, String[] objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching, so the row's layout parameters apply.
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.item_category_text);
        // The font is set on every call because recycled rows come back through here.
        title.setTypeface(Util.getTMediumFont(getContext()));
        title.setText(getItem(position));
        return convertView;
    }
}
