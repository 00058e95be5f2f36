/*
 * Shows reruns for one channel, using the channel id, title and thumbnail passed in the intent
 * extras. The screen fetches that channel's list of dates, lets the user pick a date and then a
 * time, and streams the chosen file's hls_lo link in a VideoView. The date and time lists come
 * from two AQuery requests that share one progress dialog and one parser, and a date must be
 * picked before its times can be fetched. The indices positionofdate and positionoffile record
 * what is playing. When a file ends, playback moves to the next time of the same date or, after
 * the last time, to the date one index lower. A polling runnable shows the thumbnail and loading
 * view whenever the playback position stops advancing.
 */
package com.vellelia.htv.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.vellelia.htv.Adapter.ListItemDialogAdapter;
import com.vellelia.htv.Api.API;
import com.vellelia.htv.Json.RerunTVParser;
import com.vellelia.htv.R;
import com.vellelia.htv.Util.SharedPreference;
import com.vellelia.htv.Util.StatisticHelper;
import com.vellelia.htv.Util.TrueAppUtility;
import com.vellelia.htv.Util.Util;
import com.vellelia.htv.view.AdsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class RerunTVLevelDActivity extends CoreActivity implements View.OnClickListener {

	AQuery aq;
	API api;
	Bundle bundle;
	/**
	 * Intent extras: channelid keys both API requests, and title labels the page text and the
	 * stats tag.
	 */
	String title, thumbnail, channelid;
	
	TextView header_title;
	ImageView reruntvleveld_image;
	MediaController controller;
	VideoView reruntvleveld_videoview;
	TextView reruntvleveld_text, reruntvleveld_textdate, reruntvleveld_texttime;
	Button reruntvleveld_buttondate, reruntvleveld_buttontime;
	
	AlertDialog helpDialog;
	/**
	 * Each map is one parsed entry: dates are read by the keys dateid and title, times by time and
	 * hls_lo. Each fetch first replaces its list with a new empty one, so a failed or unparsable
	 * answer leaves it empty rather than stale.
	 */
	List<HashMap<String, String>> listDate, listTime;
	RerunTVParser parser = new RerunTVParser();
	/**
	 * Empty until a date is picked or stepped to on completion; the time button only fetches or
	 * lists times once it is set.
	 */
	String date_id = "";
	/**
	 * Indices into listDate and listTime of the chosen date and file; -1 means none, which also
	 * keeps onCompletion from advancing.
	 */
	int positionofdate = -1, positionoffile = -1;
	/**
	 * Plays the first file of the next date once its times arrive; null when nothing waits.
	 */
	Runnable onTimeAnswer;
	
	RelativeLayout reruntvleveld_ads;
	LinearLayout reruntvleveld_headerframe, reruntvleveld_buttomframe;
	LinearLayout reruntvleveld_loadingvideoview;
	
	Handler handler = new Handler();
	ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reruntv_leveld);
		
		//allow rotation in every direction
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		
		bundle = getIntent().getExtras();
		title = bundle.getString("title");
		thumbnail = bundle.getString("thumbnail");
		channelid = bundle.getString("channelid");
		
		init();
	
		//load data
		callAPIGetDate();
		
		// The tag is the formatted stat string with title, followed by the suffix D.
		StatisticHelper.getInstance().pageTracker(String.format(getString(R.string.stat),title)+"D");
		
		// On mobile data, warns unless the reruntv preference already holds yes; the date list has
		// already been requested whatever the answer.
		if(TrueAppUtility.is3G(RerunTVLevelDActivity.this)){
			if(!SharedPreference.getPreference(RerunTVLevelDActivity.this, "reruntv").equalsIgnoreCase("yes")){
				
				AlertDialog.Builder dialog = new AlertDialog.Builder(RerunTVLevelDActivity.this);
				
				dialog.setTitle("");	
				
				TextView myMsg = new TextView(RerunTVLevelDActivity.this);
				myMsg.setText(RerunTVLevelDActivity.this.getString(R.string.alert3g));
				myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
				myMsg.setPadding(10, 20, 10, 20);
				dialog.setView(myMsg);
				dialog.setPositiveButton(getString(R.string.button_ok_data), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {				
						SharedPreference.setPreference(RerunTVLevelDActivity.this, "reruntv", "yes");
					}
				});
				
				dialog.setNegativeButton(getString(R.string.button_cancel_data), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						onClickExit(null);
					}
				});
				
				// Returns true for every key, so the dialog consumes all keys; back leaves the
				// screen the same way as the cancel button.
				dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							onClickExit(null);
			                dialog.dismiss();
						}			
						return true;
					}
				});
				
				dialog.show();
			}
		}
	}
	
	private void init(){
		aq = new AQuery(this);
		api = new API(this);
		
		//ref
		header_title = (TextView)findViewById(R.id.header_title);
		reruntvleveld_image = (ImageView)findViewById(R.id.reruntvleveld_image);
		reruntvleveld_videoview = (VideoView)findViewById(R.id.reruntvleveld_videoview);
		reruntvleveld_text = (TextView)findViewById(R.id.reruntvleveld_text);
		
		reruntvleveld_textdate = (TextView)findViewById(R.id.reruntvleveld_textdate);
		reruntvleveld_buttondate = (Button)findViewById(R.id.reruntvleveld_buttondate);
		
		reruntvleveld_texttime = (TextView)findViewById(R.id.reruntvleveld_texttime);
		reruntvleveld_buttontime = (Button)findViewById(R.id.reruntvleveld_buttontime);
		
		reruntvleveld_headerframe = (LinearLayout)findViewById(R.id.reruntvleveld_headerframe);
		reruntvleveld_buttomframe = (LinearLayout)findViewById(R.id.reruntvleveld_buttomframe);
		reruntvleveld_loadingvideoview = (LinearLayout)findViewById(R.id.reruntvleveld_loadingvideoview);
		reruntvleveld_ads = (RelativeLayout)findViewById(R.id.reruntvleveld_ads);
		
		//check device screen size
		
		if(Util.getScreenSizeInches(RerunTVLevelDActivity.this) > 3.5){
			reruntvleveld_ads.addView(new AdsView(this));
		}else{
			
			reruntvleveld_ads.setVisibility(View.GONE);
		}
		
		header_title.setTypeface(Util.getTBoldFont(this));
		header_title.setText(getString(R.string.reruntvheader));
		
		reruntvleveld_text.setTypeface(Util.getTMediumFont(this));
		reruntvleveld_text.setText(getString(R.string.reruntv)+" "+title);
		
		reruntvleveld_textdate.setTypeface(Util.getTMediumFont(this));
		reruntvleveld_texttime.setTypeface(Util.getTMediumFont(this));
		
		reruntvleveld_buttondate.setTypeface(Util.getTMediumFont(this));
		reruntvleveld_buttondate.setOnClickListener(this);
		
		reruntvleveld_buttontime.setTypeface(Util.getTMediumFont(this));
		reruntvleveld_buttontime.setOnClickListener(this);
		
		//loading
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Loading...");
		
		// The thumbnail also serves as a cover over the video while it loads or stalls.
		Bitmap placeHolder = aq.getCachedImage(R.drawable.htv_placeholder);
		aq.id(reruntvleveld_image).image(thumbnail, true, true, 0, 0, placeHolder, AQuery.FADE_IN_NETWORK, 0);
		
		//play video
		controller = new MediaController(this);
		reruntvleveld_videoview.setMediaController(controller);
		// Every prepared file restarts the stall check from position 0 after 500 ms.
		reruntvleveld_videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				videoPosition = 0;
				handler.postDelayed(runnable, 500);
			}
		});
		
		reruntvleveld_videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				reruntvleveld_image.setVisibility(View.VISIBLE);
				
				// Plays the next file of the same date if one remains: with 3 times and
				// positionoffile 1 it moves to 2, while at 2, the last, it falls through to the
				// date branch.
				if(positionoffile>=0 && positionoffile < listTime.size()-1){
					
					positionoffile ++;
					playVideo(listTime.get(positionoffile).get("hls_lo"));
					reruntvleveld_buttontime.setText(listTime.get(positionoffile).get("time"));
					reruntvleveld_image.setVisibility(View.VISIBLE);
					reruntvleveld_loadingvideoview.setVisibility(View.VISIBLE);
					
				}else if(positionoffile>=0 && positionofdate>0 && positionofdate<listDate.size()){
					
					// Otherwise steps to the date one index lower, so index 0 ends the chain; it
					// also needs positionoffile at least 0, meaning a file had been picked.
					positionofdate --;
					date_id = listDate.get(positionofdate).get("dateid");
					
					reruntvleveld_buttondate.setText(listDate.get(positionofdate).get("title"));
					// The runnable is set after the request goes out and is run once by its
					// callback; if no times come back, the button shows the time prompt and
					// nothing plays.
					callAPIGetTime();
					
					//runs when the time request answers
					onTimeAnswer = new Runnable() {
						@Override
						public void run() {
							if(!listTime.isEmpty()){
								positionoffile = 0;
								playVideo(listTime.get(positionoffile).get("hls_lo"));
								reruntvleveld_buttontime.setText(listTime.get(positionoffile).get("time"));
								reruntvleveld_image.setVisibility(View.VISIBLE);
								reruntvleveld_loadingvideoview.setVisibility(View.VISIBLE);
							}else{
								
								reruntvleveld_buttontime.setText(getString(R.string.reruntv_time));
							}
						}
					};
				}
			}
		});
	}
	
	private void callAPIGetDate(){
		
		// Shares one progress dialog with the time request; the dialog is dismissed on every
		// answer, parsed or not.
		progressDialog.setIndeterminate(true);
    	progressDialog.show();
    	progressDialog.setContentView(R.layout.loadingdialog);
    	
		listDate = new ArrayList<HashMap<String, String>>();
		aq.ajax(api.getRerunTVDateData(channelid), JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if(json != null){
					try{										
						// Parse errors are swallowed, which leaves listDate empty, so a later tap
						// on the date button fetches again.
						listDate = parser.getData(json);

					}catch(Exception ex){
						
					}finally{
						progressDialog.dismiss();
					}
				}else{
					
					progressDialog.dismiss();
				}
			}
		});
	}
	
	private void callAPIGetTime(){
		
		progressDialog.setIndeterminate(true);
    	progressDialog.show();
    	progressDialog.setContentView(R.layout.loadingdialog);
    	
		listTime = new ArrayList<HashMap<String, String>>();
		// Sends the current date_id, so a date must be chosen before this is called.
		aq.ajax(api.getRerunTVTimeData(channelid, date_id), JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if(json != null){
					try{										
						listTime = parser.getData(json);

					}catch(Exception ex){
						
					}finally{
						progressDialog.dismiss();
					}
				}else{
					
					progressDialog.dismiss();
				}
				// Runs any pending completion follow-up once, after success or failure, then
				// clears it so a later manual fetch does not replay it.
				if(onTimeAnswer != null){
					onTimeAnswer.run();
					onTimeAnswer = null;
				}
			}
		});
	}
	
	public void onClick(View v) {
		if(v == reruntvleveld_buttondate){
			
			Log.e("getdate", String.valueOf(listDate.size()));
			
			// An empty date list means the first fetch failed or is still pending, so a tap
			// retries it instead of opening an empty picker.
			if(!listDate.isEmpty()){
				
				showPopUp(true);
				
			}else{
				
				callAPIGetDate();
			}
			
		}else if(v == reruntvleveld_buttontime){
			
			// There are three cases: a date with times opens the time picker, a date without times
			// fetches them again, and no date yet shows an alert.
			if((!date_id.equalsIgnoreCase("")) && (!listTime.isEmpty())){
				
				showPopUp(false);
				
			}else if(!date_id.equalsIgnoreCase("")){
				
				callAPIGetTime();
			}else{
				
				AlertDialog.Builder builder = new AlertDialog.Builder(RerunTVLevelDActivity.this);
				builder.setTitle("");
				builder.setMessage(getString(R.string.reruntv_alert));
				builder.setPositiveButton(R.string.button_ok, null);
				builder.show();
			}
		}	
	}
	
	private void showPopUp(Boolean isDate){
		// Builds a picker only when none is showing, so repeated taps do not stack dialogs.
		if (helpDialog == null || (helpDialog != null && !helpDialog.isShowing())) {
			AlertDialog.Builder helpBuilder = new AlertDialog.Builder(RerunTVLevelDActivity.this);
			helpBuilder.setTitle("");
			
			View view = getLayoutInflater().inflate(R.layout.dialog_category_news, null);

			TextView txtheader = (TextView)view.findViewById(R.id.text);
			txtheader.setTypeface(Util.getTBoldFont(this));
			
			helpBuilder.setView(view);

			ListView list = (ListView)view.findViewById(R.id.ls);
	
			helpDialog = helpBuilder.create();
			helpDialog.show();
			
			if(isDate){
				
				txtheader.setText(getString(R.string.reruntv_date));
				
				list.setAdapter(new ListItemDialogAdapter(RerunTVLevelDActivity.this, listDate, true));
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
						positionofdate = position;
						// The playing file belongs to the old date, so nothing follows it.
						positionoffile = -1;
						date_id = listDate.get(position).get("dateid");
						reruntvleveld_buttondate.setText(listDate.get(position).get("title"));
						helpDialog.dismiss();
						// Picking a date only loads its times; nothing plays until a time is
						// picked.
						callAPIGetTime();
					}
				});
				
			}else{
				
				txtheader.setText(getString(R.string.reruntv_time));
				
				list.setAdapter(new ListItemDialogAdapter(RerunTVLevelDActivity.this, listTime, false));
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
						// Recording the index lets onCompletion continue with the following time.
						positionoffile = position;
						reruntvleveld_buttontime.setText(listTime.get(position).get("time"));
						helpDialog.dismiss();
						
						reruntvleveld_image.setVisibility(View.VISIBLE);
						reruntvleveld_loadingvideoview.setVisibility(View.VISIBLE);
						playVideo(listTime.get(position).get("hls_lo"));
					}
				});
			}
		}
	}
	
	private void playVideo(String link){
		// Empty links are ignored, and the current stream keeps playing.
		if(!link.equals("")){
			// Stop any current stream and its stall check before switching paths.
			handler.removeCallbacks(runnable);
			reruntvleveld_videoview.stopPlayback();
			reruntvleveld_videoview.setVideoPath(link);
			reruntvleveld_videoview.requestFocus();
			reruntvleveld_videoview.start();
		}
	}
	
	/**
	 * Last position seen by the stall check, in milliseconds; onPrepared resets it to 0.
	 */
	int videoPosition = 0;

	// shows the loading view while playback is stalled
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Compares against the previous poll: if videoPosition is 1200 and currentPosition is
			// still 1200 while playing, the cover stays up, but at 1400 it is hidden and 1400 is
			// stored.
			int currentPosition = reruntvleveld_videoview.getCurrentPosition();
			
			if(videoPosition == currentPosition && reruntvleveld_videoview.isPlaying()){
				reruntvleveld_image.setVisibility(View.VISIBLE);
				reruntvleveld_loadingvideoview.setVisibility(View.VISIBLE);
				videoPosition = currentPosition;
				handler.postDelayed(runnable, 200);
			}else{
				// When the video is not playing, polling stops here with the cover hidden until
				// the next onPrepared restarts it.
				reruntvleveld_image.setVisibility(View.GONE);
				reruntvleveld_loadingvideoview.setVisibility(View.GONE);
				// Keep watching while the file plays, so later stalls show the loading view too.
				if(reruntvleveld_videoview.isPlaying()){
					videoPosition = currentPosition;
					handler.postDelayed(runnable, 200);
				}
			}
		}
	};
	
	/**
	 * Landscape makes the window fullscreen and hides the header and bottom frames so the video
	 * fills the screen; any other orientation restores both.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			
			// Each branch clears the opposite flag first, so the two fullscreen flags are never
			// set together.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN); 
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	
			reruntvleveld_headerframe.setVisibility(View.GONE);
			reruntvleveld_buttomframe.setVisibility(View.GONE);
			
		} else {
			
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			
			reruntvleveld_headerframe.setVisibility(View.VISIBLE);
			reruntvleveld_buttomframe.setVisibility(View.VISIBLE);	
		}
	}
	
}
