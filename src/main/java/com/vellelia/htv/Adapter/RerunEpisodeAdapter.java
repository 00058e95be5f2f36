/*
 * Backs a list of episodes where each row comes from a string map and shows its "title" and its
 * "thumbnail" image. getView binds a row and attaches a click listener that opens
 * RerunChapterActivity with the map's chapters, description, views, title and thumbnail as string
 * extras. It does this when the adapter is not blocked, or is blocked but allowed; otherwise the
 * tap shows an alert with the stored message. setBlock, setAllow and setMessage only change fields
 * that are read at click time, so they affect later taps without a redraw.
 */
package com.vellelia.htv.Adapter;

import android.app.AlertDialog;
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
import com.vellelia.htv.Activities.RerunChapterActivity;
import com.vellelia.htv.R;
import com.vellelia.htv.Util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class RerunEpisodeAdapter extends BaseAdapter{

    /**
     * Replaced by the constructor's list, which is kept by reference, so changes the caller makes
     * to that list show after notifyDataSetChanged.
     */
    private List<HashMap<String, String>> items = new Vector<HashMap<String,String>>();
    private LayoutInflater mInflater;
    protected Context context;
    /**
     * Shared by every getView call and reassigned for each row bound, so it only holds the last
     * row bound; the click listener captures the image view in a local instead.
     */
    ViewHolder holder;
    private AQuery aq;
    private boolean isBlock=false;
    private boolean isAllow=true;
    private String message="";
    Handler handler = new Handler();

    public RerunEpisodeAdapter(Context context,List<HashMap<String, String>> items){
        mInflater = LayoutInflater.from(context);
        this.items=items;
        this.context=context;
        aq=new AQuery(context);
        // API levels 12 and above get AQuery's hardware-acceleration setting; 11 and below skip
        // it.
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
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // views are cached in a ViewHolder tag; recycled rows reuse that tag and skip the lookups.
        if (convertView == null) {

            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.row_rerunepisode, null);
            holder = new ViewHolder();
            holder.rowrerun_image=(ImageView)v.findViewById(R.id.rowrerun_image);
            holder.rowrerun_name=(TextView)v.findViewById(R.id.rowrerun_name);
            v.setTag(holder);

        } else
            holder=(ViewHolder)v.getTag();

        final HashMap<String, String> item = items.get(position);
        if (item != null) {

            // Alternates row colours by index: rows 0, 2 and 4 get gray_3, while rows 1, 3 and 5
            // get white_1.
            if(position % 2==0)
                v.setBackgroundResource(R.color.gray_3);
            else
                v.setBackgroundResource(R.color.white_1);

            holder.rowrerun_name.setTypeface(Util.getTMediumFont(context));
            // String.valueOf turns a missing title into the text "null" rather than throwing.
            holder.rowrerun_name.setText(String.valueOf(item.get("title")));

            // Points the shared AQuery at this row's view for the lookup below; the placeholder
            // bitmap is the preset while the thumbnail loads, with memory and file caching on and
            // a fade-in only for network loads.
            AQuery AqLoad = aq.recycle(v);
            Bitmap preset = AqLoad.getCachedImage(R.drawable.htv_placeholder);
            AqLoad.id(holder.rowrerun_image).image(String.valueOf(item.get("thumbnail")), true, true, 0, R.drawable.htv_placeholder, preset, AQuery.FADE_IN_NETWORK, 0);
            final View rowImage = holder.rowrerun_image;
            // Clears any leftover tap marker, so a row rebound while its one-second lock was still
            // running becomes tappable again at once.
            rowImage.setTag(null);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag works as a one-second tap lock: the first tap sets "click" and
                    // schedules its removal 1000 ms later, so a second tap within that second
                    // finds a non-null tag and does nothing.
                    if (rowImage.getTag() == null) {
                        rowImage.setTag("click");
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rowImage.setTag(null);
                            }
                        },1000);
                        // A failure while building the intent or the dialog is printed, and the
                        // tap is otherwise dropped; the lock still clears after a second.
                        try {
                            // Equivalent to !isBlock || isAllow. With the defaults (not blocked)
                            // the activity opens; with isBlock true and isAllow false, the alert
                            // with message is shown instead.
                            if((isBlock && isAllow) || !isBlock) {
                                Intent intent = new Intent(context, RerunChapterActivity.class);
                                // Every extra goes through String.valueOf, so a key missing from
                                // the map arrives as the string "null".
                                intent.putExtra("item", String.valueOf(item.get("chapters")));
                                intent.putExtra("description", String.valueOf(item.get("description")));
                                intent.putExtra("views", String.valueOf(item.get("views")));
                                intent.putExtra("header", String.valueOf(item.get("title")));
                                intent.putExtra("thumbnail", String.valueOf(item.get("thumbnail")));
                                context.startActivity(intent);
                            }
                            else{
                                AlertDialog.Builder a_builder = new AlertDialog.Builder(context);
                                a_builder.setTitle("");
                                a_builder.setMessage(message);
                                a_builder.setPositiveButton(R.string.button_ok, null);
                                a_builder.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        }
        return v;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBlock(boolean isBlock) {
        this.isBlock = isBlock;
    }

    public void setAllow(boolean isAllow) {
        this.isAllow = isAllow;
    }

    public class ViewHolder {
        public ImageView rowrerun_image;
        public TextView rowrerun_name;
        public int position;
    }
}
