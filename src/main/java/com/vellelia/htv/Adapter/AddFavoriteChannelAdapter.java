/*
 * Backs a list of channels in which the user ticks or unticks favorites. The favorite codes stored
 * under "favorite_code" are read once in the constructor and copied into a working list. getView
 * draws each row's check mark from that working list. A row click adds or removes the channel's
 * code, up to 20 codes, then refreshes the rows and the count in the caller's TextView. The caller
 * reads the selection with getNewFavoriteList, and sendStatAddRemove compares it with the list
 * loaded at start to report each added and removed channel.
 */
package com.vellelia.htv.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.vellelia.htv.Dataset.Channel;
import com.vellelia.htv.R;
import com.vellelia.htv.Util.SharedPreference;
import com.vellelia.htv.Util.StatisticHelper;
import com.vellelia.htv.Util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AddFavoriteChannelAdapter extends BaseAdapter {
	private Context context;

	private List<Channel> items;

	private LayoutInflater mInflater;
	
	private AQuery aq;
	private Handler handler;
	/**
	 * Thumbnails are sized to the decoded pixel size of the btn_more drawable, set in the
	 * constructor, and the title's maximum width uses the same width.
	 */
	private int WIDTH = 0;
	private int HEIGHT = 0;
	/**
	 * This field is reassigned on every getView call, so it refers to the most recently bound row;
	 * the click runnables below read this field.
	 */
	ViewHolder holder;
	DecimalFormat decimalFormat ;
	private TextView textView;
	/**
	 * favoriteList stays as loaded and is the baseline for sendStatAddRemove, while
	 * newfavoriteList holds the current, unsaved selection.
	 */
	private ArrayList<String> favoriteList,newfavoriteList, deleteList;
	private Bitmap bmp_default,bmp_holder;
	String key = "favorite_code";
	public AddFavoriteChannelAdapter(Context context,List<Channel> items,TextView textView) {
		this.context = context;
		this.items = items;
		this.textView = textView;
		mInflater = LayoutInflater.from(this.context);
		aq = new AQuery(this.context);
		handler = new Handler();
		decimalFormat =new DecimalFormat("###,###,###");
		bmp_default = BitmapFactoryInstrumentation.decodeResource(this.context.getResources(),
                R.drawable.btn_more);
		bmp_holder = BitmapFactoryInstrumentation.decodeResource(this.context.getResources(),
				R.drawable.htv_placeholder);
		WIDTH = bmp_default.getWidth();
		HEIGHT = bmp_default.getHeight();
		favoriteList = SharedPreference.getPreferenceStringArray(this.context, key);
		newfavoriteList = new ArrayList<String>();
		deleteList = new ArrayList<String>();
		// The working list is a separate ArrayList, so ticking and unticking leave the baseline
		// unchanged.
		newfavoriteList.addAll(favoriteList);
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Channel getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {

			v = mInflater.inflate(R.layout.row_channel, parent,false);
			holder = new ViewHolder();
			holder.title = (TextView) v.findViewById(R.id.rowchannel_name);
			holder.concurrent = (TextView) v.findViewById(R.id.rowchannel_concurrent);
			holder.image = (ImageView) v.findViewById(R.id.rowchannel_image);
			holder.imagecheck = (ImageView) v.findViewById(R.id.rowchannel_delete);
			// This row layout is shared with other lists; the viewer count is hidden here.
			holder.concurrent.setVisibility(View.GONE);

			v.setTag(holder);
		}else {
			holder = (ViewHolder) v.getTag();
		}
		final Channel item = items.get(position);

		holder.title.setText(String.valueOf(item.getChannel_name()));
		holder.title.setTypeface(Util.getTLightFont(context));
		holder.title.setMaxWidth(WIDTH);
		holder.title.setPadding(0,0,0,30);

		holder.image.setLayoutParams(new RelativeLayout.LayoutParams(WIDTH, HEIGHT));
		holder.image.setBackgroundResource(R.color.white);
		holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// AQuery loads the thumbnail with memory and file caching on, and shows bmp_holder until
		// the image arrives.
		aq.id(holder.image).image(item.getThumbnail(), true, true, 0, 0, bmp_holder, 0);
		holder.imagecheck.setVisibility(View.VISIBLE);
		// The mark comes from the working list rather than the stored one, so unsaved picks still
		// show after a row scrolls off and back.
		int favoriteIndex = isInNewFavoriteList(item.getChannel_code());
		if(favoriteIndex >= 0){
			holder.imagecheck.setBackgroundResource(R.drawable.btn_select_active);
		}else{
			holder.imagecheck.setBackgroundResource(R.drawable.btn_select);
		}
		// The count is refreshed on every bind, posted to the Handler created with the adapter so
		// the text is set on that thread.
		setTextOnCheck();

		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Membership is looked up again at click time because the list may have changed
				// since this row was bound.
				int favoriteIndex= isInNewFavoriteList(item.getChannel_code());
				if(favoriteIndex >= 0){
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							holder.imagecheck.setBackgroundResource(R.drawable.btn_select);
							// remove(int) removes by position, using the index found above; for
							// example, with [A, B, C] a click on B gives index 1 and leaves [A,
							// C].
							newfavoriteList.remove(favoriteIndex);
							setTextOnCheck();
							// Rebinding every visible row redraws each check mark from the updated
							// list.
							notifyDataSetChanged();
						}
					});
					
				}else{
					// Once 20 codes are held, adding is refused and a dialog is shown, but
					// removing is still allowed.
					if(newfavoriteList.size() < 20){
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								holder.imagecheck.setBackgroundResource(R.drawable.btn_select_active);
								newfavoriteList.add(item.getChannel_code());
								setTextOnCheck();
								notifyDataSetChanged();
							}
						});
						
					}else{
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
			            builder.setTitle("");
			            builder.setMessage(context.getString(R.string.addfavorite_alert_more));
			            builder.setPositiveButton(R.string.button_ok, null);
			            builder.show();
					}

				}
			}
		});
		return v;
	}

	private boolean isInFavoriteList(String ch_code){
		for(int i=0;i<favoriteList.size();i++){
			if(favoriteList.get(i).equals(ch_code)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Linear search by equals that returns the position of the first matching code, or -1 when the
	 * code is absent.
	 */
	private int isInNewFavoriteList(String ch_code){
		for(int i=0;i<newfavoriteList.size();i++){
			if(newfavoriteList.get(i).equals(ch_code)){
				return i;
			}
		}
		return -1;
	}

	private int isInDelList(String ch_code){
		for(int i=0;i<deleteList.size();i++){
			if(deleteList.get(i).equals(ch_code)){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Each list difference uses remove(Object), which drops one matching element per call; for
	 * example, baseline [A, B] and selection [B, C] send "Add Channel" for C and "Remove Channel"
	 * for A, each labelled "code,name".
	 */
	public void sendStatAddRemove(){
		List<String> changed = new ArrayList<String>();
		changed.addAll(newfavoriteList);
		for(String str:favoriteList){
			changed.remove(str);
		}
		for(String add:changed){
			StatisticHelper.getInstance().sendEvent("Favorite", "Add Channel", add+","+getChannelName(add));
		}
		changed.clear();
		changed.addAll(favoriteList);
		for(String str:newfavoriteList){
			changed.remove(str);
		}
		for(String removed:changed){
			StatisticHelper.getInstance().sendEvent("Favorite", "Remove Channel", removed+","+getChannelName(removed));
		}
	}
	/**
	 * If several channels share the code, the last match wins; a code not in items, such as a
	 * stored favorite missing from this list, yields "".
	 */
	private String getChannelName(String code){
		String name = "";
		for(Channel channel:items){
			if(channel.getChannel_code().equals(code)){
				name=channel.getChannel_name();
			}
		}
		return name;
	}
	/**
	 * Returns the adapter's own list, so changes the caller makes to it also change the marks and
	 * the count shown.
	 */
	public ArrayList<String> getNewFavoriteList(){
		return newfavoriteList;
	}

	public ArrayList<String> getDeleteList(){
		return deleteList;
	}

	private void setTextOnCheck(){
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				// The selection size is formatted into R.string.categorytitle; for example, three
				// picks format the number 3.
				textView.setText(String.format(context.getString(R.string.categorytitle),newfavoriteList.size()));
			}
		});
	}
	public class ViewHolder{
		public TextView title,concurrent;
		public ImageView image,imagecheck;
	}
}
