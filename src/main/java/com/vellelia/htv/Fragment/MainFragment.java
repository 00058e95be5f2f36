/*
 * Hosts the live-TV screen: it inflates the header and tab buttons, builds a phone or tablet
 * streaming helper and passes lifecycle and rotation events on to it so video is paused, resumed,
 * refreshed or switched to full screen. Views, helpers, the current channel and the flags
 * isFullScreen, isLandscape and isTablet are static, so the static methods fullScreen,
 * exitFullScreen and playChannelFromSpringboard can reach the last created screen without an
 * instance. The static methods only work after onCreateView has run init, because they touch those
 * views directly. On each resume it reads two Firebase nodes, one to offer or force an app update
 * and one to show a what's-new image dialog at most once per stored version code.
 */
package com.vellelia.htv.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.squareup.picasso.Picasso;
import com.vellelia.htv.Activities.HomeActivity;
import com.vellelia.htv.Database.WhatNewsData;
import com.vellelia.htv.Dataset.Channel;
import com.vellelia.htv.FireBase.ForceUpdateNewVersion;
import com.vellelia.htv.FireBase.WhatNews;
import com.vellelia.htv.Helper.ViewHelper.TabStreamingViewHelper;
import com.vellelia.htv.Helper.ViewHelper.TabStreamingViewTabletHelper;
import com.vellelia.htv.R;
import com.vellelia.htv.Util.StatisticHelper;
import com.vellelia.htv.Util.Util;
import com.vellelia.htv.view.CustomLayout;
import com.viewpagerindicator.TitlePageIndicator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainFragment extends CoreFragment implements View.OnClickListener {
	TitlePageIndicator indicator;
	ProgressBar pgb;
	public static Button btnStreaming, btnTVSociety, btnHClusive;
	private static LinearLayout streamingLayout, headerbuttonframe;
	private static RelativeLayout headerLayout;
	private static ImageView headerLayout_line;
	private String[] tabs;

	private ImageView toggle;
	String title;
	LayoutInflater inflater;
	RelativeLayout.LayoutParams relativeParam;
	/**
	 * One handler shared by every instance; the full-screen and streaming runnables are queued on
	 * it so they run after the current call returns.
	 */
	public static Handler handler = new Handler();
	public static Boolean isFullScreen = false, isLandscape = false, isTablet = false;
	private static TabStreamingViewHelper tabStreamingViewHelper;
	private static TabStreamingViewTabletHelper tabStreamingViewTabletHelper;
	String language;
	/**
	 * Kept across fragment instances: onCreateView hands it to the newly built helper so a
	 * recreated screen resumes the same channel.
	 */
	public static Channel channel = null;
	/**
	 * Not read anywhere in this class.
	 */
	boolean isFirst = true;

	public static void fullScreen(final Context mContext) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The flag is set inside the runnable, so a caller reading isFullScreen right
				// after fullScreen() may still see the old value.
				isFullScreen = true;
				((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				((Activity) mContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

				// Removing the parent's padding and turning it black lets the player fill the
				// window edge to edge.
				int padding = 0;
				((View) headerLayout.getParent()).setPadding(padding, padding, padding, padding);
				((View) headerLayout.getParent()).setBackgroundResource(R.color.black);

				// Both header rows are hidden so only the streaming area remains visible.
				headerbuttonframe.setVisibility(View.GONE);
				headerLayout.setVisibility(View.GONE);

				headerLayout_line.setVisibility(View.GONE);
			}
		});
	}

	public static void exitFullScreen(final Context mContext) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				isFullScreen = false;
				((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				((Activity) mContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

				// Restores the 4 dp side padding and white background that fullScreen removed;
				// headerbuttonframe is not shown again, matching init, which keeps it hidden.
				int padding = dpToPx(mContext, 4);
				((View) headerLayout.getParent()).setPadding(padding, 0, padding, 0);
				((View) headerLayout.getParent()).setBackgroundResource(R.color.white);

				headerLayout.setVisibility(View.VISIBLE);

				headerLayout_line.setVisibility(View.VISIBLE);
			}
		});
	}

	public static int dpToPx(Context context, int dp) {
		// Scales by the horizontal physical dpi over the 160 baseline rather than the logical
		// density; for example xdpi 320 gives scale 2, so 4 dp becomes 8 px.
		float scale = context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
		return Math.round(dp * scale);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Requires arguments with a "title" entry; the fragment cannot be created without an
		// argument bundle.
		title = getArguments().getString("title");
		// Lets the sensor rotate this screen, which is what drives onConfigurationChanged below.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

		View view = inflater.inflate(R.layout.activity_main, container, false);

		tabs = getResources().getStringArray(R.array.tabArray);
		// The tablet flag comes from a string resource, so it can differ per resource qualifier.
		isTablet =  Boolean.parseBoolean((getActivity().getString(R.string.istablet)));
		isFullScreen =false;
		isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		init(view);

		// Streaming is the selected tab whenever the view is rebuilt.
		btnStreaming.setSelected(true);
		btnTVSociety.setSelected(false);
		btnHClusive.setSelected(false);
		// Display name of the device language, compared later to pick the Thai update-dialog text.
		language = Locale.getDefault().getDisplayLanguage();
		
		
        
		// A failure while building a helper is only printed, leaving the helper field as it was
		// before.
		try {
			if (isTablet){
				tabStreamingViewTabletHelper = new TabStreamingViewTabletHelper(streamingLayout, getActivity());
				if (channel != null) {
					tabStreamingViewTabletHelper.setTv(channel);
				}
			}else{
				tabStreamingViewHelper = new TabStreamingViewHelper(streamingLayout, getActivity());
				if (channel != null) {
					tabStreamingViewHelper.setTv(channel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Reports the page under the statistics format filled with the first tab name plus the
		// suffix "A".
		StatisticHelper.getInstance().pageTracker(
				String.format(getString(R.string.stat), tabs[0]) + "A");
	}

	/**
	 * Binds the header, tab buttons and shared Util views from the inflated layout and sizes the
	 * tab labels; onCreateView calls it before any helper is built.
	 */
	private void init(View view) {

		streamingLayout = (LinearLayout) view.findViewById(R.id.streamingLayout);

		headerbuttonframe = (LinearLayout) view.findViewById(R.id.headerbuttonframe);
		headerLayout = (RelativeLayout) view.findViewById(R.id.headerLayout);
		
		headerLayout_line = (ImageView) view.findViewById(R.id.headerLayout_line);

		btnStreaming = (Button) view.findViewById(R.id.btn1);
		btnTVSociety = (Button) view.findViewById(R.id.btn2);
		btnHClusive = (Button) view.findViewById(R.id.btn3);
		// These Util fields are static, so other screens read the header views bound here.
		Util.titleCatagory = (TextView) view.findViewById(R.id.titleCatagory);
		Util.logo_right = (ImageView) view.findViewById(R.id.logo_right);
		Util.refreshList = (GoogleProgressBar) view.findViewById(R.id.imgRelist);
		toggle = (ImageView) view.findViewById(R.id.logo_left);
		Util.logo_cen = (ImageView) view.findViewById(R.id.logo_cen);
		Util.layout = (LinearLayout) view.findViewById(R.id.layout_right);

		btnStreaming.setTypeface(Util.getTBoldFont(getActivity()));
		btnTVSociety.setTypeface(Util.getTBoldFont(getActivity()));
		btnHClusive.setTypeface(Util.getTBoldFont(getActivity()));
        float width = 0;
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
		// Integer division before subtraction: a 1080 px wide screen gives 360 - 20 = 340 px per
		// button.
		width = (metrics.widthPixels / 3) - 20;
        
        Util.autoScalebuttonToHeight(getActivity(), btnStreaming, width,getString(R.string.tab1));
        Util.autoScalebuttonToHeight(getActivity(), btnTVSociety, width,getString(R.string.tab2));
        Util.autoScalebuttonToHeight(getActivity(), btnHClusive, width,getString(R.string.tab3));
        
		headerbuttonframe.setVisibility(View.GONE);

		toggle.setImageResource(R.drawable.btn_mainmenu);
		toggle.setVisibility(View.VISIBLE);
		toggle.setOnClickListener(this);

		relativeParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		pgb = (ProgressBar) view.findViewById(R.id.progressBar);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.logo_left:
				toggleLeftMenu();
				break;
			default:
				break;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Streaming statistics stop and the player is released together with the layout's child
		// views.
		StatisticHelper.getInstance().stopstreammingTracker();
		streamingLayout.removeAllViewsInLayout();
		if(isTablet){
			tabStreamingViewTabletHelper.releaseExoPlayer();
		}else{
			tabStreamingViewHelper.releaseExoPlayer();
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Phones always go full screen in landscape and leave it in portrait; tablets keep full
		// screen if they are already in it and otherwise switch only between landscape and
		// portrait layouts.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			isLandscape = true;
			if(isTablet){
				if(!isFullScreen){
					tabStreamingViewTabletHelper.landScreen();
				}else{
					// Reapplies the window flags and hidden header after rotation while the tablet
					// is already full screen.
					fullScreen(getActivity());
					tabStreamingViewTabletHelper.fullScreen();
				}
				
				// whatNewsLayout exists only once a what's-new dialog has been built, so a null
				// reference here is swallowed.
				try {
					whatNewsLayout.setVisibility(View.GONE);
				} catch (Exception e) {

				}

			}else{
				fullScreen(getActivity());
				tabStreamingViewHelper.fullScreen();
				try {
					whatNewsLayout.setVisibility(View.GONE);
				} catch (Exception e) {

				}
			}
			
			
		} else {

			isLandscape = false;
			if(isTablet){
				if(!isFullScreen){
					tabStreamingViewTabletHelper.portScreen();
				}else{
					fullScreen(getActivity());
					tabStreamingViewTabletHelper.fullScreen();
				}

				try {
					whatNewsLayout.setVisibility(View.VISIBLE);
				} catch (Exception e) {

				}

			}else{
				// Window and header are restored first, then the phone helper leaves its own
				// full-screen mode.
				exitFullScreen(getActivity());
				tabStreamingViewHelper.notFullScreen();
				try {
					whatNewsLayout.setVisibility(View.VISIBLE);
				} catch (Exception e) {

				}
			}
			
			
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Both Firebase checks run on every resume; each read is single-shot, so no listener stays
		// registered.
		try {
			checkForceUpdateAndWhatNew();
		} catch (Exception e){
		}

		try {
			checkWhatNew();
		} catch (Exception e){

		}

		// The list is refreshed and playback toggled only when the streaming tab is visible and
		// the helper for this device type exists.
		if(!isTablet && streamingLayout.getVisibility() == View.VISIBLE && tabStreamingViewHelper!=null){
			try {
				StatisticHelper.getInstance().sendScreenName("Live TV");
				tabStreamingViewHelper.refreshList();
				tabStreamingViewHelper.playPauseVideo();
			}catch (Exception e){

			}

		}else if(isTablet && streamingLayout.getVisibility() == View.VISIBLE && tabStreamingViewTabletHelper!=null){
			try {
				StatisticHelper.getInstance().sendScreenName("Live TV");
				tabStreamingViewTabletHelper.refreshList();
				tabStreamingViewTabletHelper.playPauseVideo();
			}catch (Exception e){

			}

		}


	}
	
	@Override
	public void onPause() {
		super.onPause();
		try {
			// Mirrors onResume: only the visible streaming helper of the matching device type is
			// paused.
			if(!isTablet && streamingLayout.getVisibility() == View.VISIBLE  && tabStreamingViewHelper!=null){
				tabStreamingViewHelper.pauseVideo();
			}else if(isTablet && streamingLayout.getVisibility() == View.VISIBLE && tabStreamingViewTabletHelper!=null){
				tabStreamingViewTabletHelper.pauseVideo();
			}
		} catch (Exception e) {

		}
	}

	public static void loadPageStreamming(long delayMillis) {

		// After the delay it only clears HomeActivity.openAds.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				HomeActivity.openAds = false;

			}
		}, delayMillis);

	}

	/**
	 * If the streaming layout is not visible, the channel is stored in the helper and the
	 * streaming tab is clicked to show it; otherwise the helper plays the channel at once.
	 */
	public static void playChannelFromSpringboard(Channel channel) {
		if (streamingLayout != null && streamingLayout.getVisibility() != View.VISIBLE) {
			if(isTablet){
				if(tabStreamingViewTabletHelper!=null){
					tabStreamingViewTabletHelper.setTv(channel);
				}
			}else{
				if(tabStreamingViewHelper!=null){
					tabStreamingViewHelper.setTv(channel);
				}

			}

			btnStreaming.performClick();
		} else {
			if(isTablet){
				if(tabStreamingViewTabletHelper!=null){
					tabStreamingViewTabletHelper.playWithChannel(channel);
				}
			}else{
				if(tabStreamingViewHelper!=null){
					tabStreamingViewHelper.playWithChannel(channel);
				}
			}

		}

	}

	private boolean isOpenDialogUpdate(ForceUpdateNewVersion forceUpdateNewVersion){

		// True when the installed version is lower than max_version, as ordered by the numbers
		// Util.stringVersionToNumber returns; this decides whether any update dialog appears.
		int maxVersionCode = Util.stringVersionToNumber(forceUpdateNewVersion.max_version);
		int deviceVersionCode = Util.stringVersionToNumber(getAppVersion(getContext()));

		return deviceVersionCode < maxVersionCode;

	}

	private boolean isForceUpdate(ForceUpdateNewVersion forceUpdateNewVersion){

		// True when the installed version is lower than min_version; such a dialog cannot be
		// cancelled and has no later button.
		int minVersionCode = Util.stringVersionToNumber(forceUpdateNewVersion.min_version);
		int deviceVersionCode = Util.stringVersionToNumber(getAppVersion(getContext()));

		return deviceVersionCode < minVersionCode;
	}


	// Firebase
	private void checkForceUpdateAndWhatNew(){
		FirebaseDatabase database = FirebaseDatabase.getInstance();
		DatabaseReference myRef = database.getReference("forceupdate").child("android");

		myRef.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				try {

					// A missing node, field or context throws into the catch below, and no dialog
					// is shown.
					final ForceUpdateNewVersion forceUpdateNewVersion = dataSnapshot.getValue(ForceUpdateNewVersion.class);

					String message = forceUpdateNewVersion.message_en;
					String updateBtnText = getResources().getString(R.string.force_update_default_update_button);
					String laterBtnText = getResources().getString(R.string.force_update_default_later_button);

					// Thai devices get message_th and Thai button labels; every other language
					// uses message_en and the resource labels.
					if (language.equals("ไทย")) {
						message = forceUpdateNewVersion.message_th;
						updateBtnText = "อัปเดตเลย";
						laterBtnText = "ไว้ทีหลัง";
					}

					if(isOpenDialogUpdate(forceUpdateNewVersion)) {
						AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());

						dialogBuilder.setMessage(message);
						// A null listener here; the real handler is attached in onShow so that
						// tapping the button does not dismiss the dialog.
						dialogBuilder.setPositiveButton(updateBtnText, null);

						if (isForceUpdate(forceUpdateNewVersion)) {
							dialogBuilder.setCancelable(false);
						} else {
							dialogBuilder.setCancelable(true);
							dialogBuilder.setNegativeButton(laterBtnText, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// Do nothing here because this is fine.
								}
							});
						}

						AlertDialog dialog = dialogBuilder.create();
						dialog.setOnShowListener(new DialogInterface.OnShowListener() {
							@Override
							public void onShow(DialogInterface dialogInterface) {
								Button button = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
								// Replacing the button's click listener skips AlertDialog's
								// automatic dismiss, so a forced update stays on screen until the
								// store link opens and the activity finishes.
								button.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View view) {
										Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(forceUpdateNewVersion.url));
										startActivity(intent);
										// Close activity after opening the update link
										getActivity().finish();
									}
								});
							}
						});
						dialog.show();
					}
				}catch (Exception e){

				}

			}

			@Override
			public void onCancelled(DatabaseError error) {
				Log.w(TAG, "Failed to read value.", error.toException());
			}
		});

	}

	/**
	 * Reads the what_new node and shows its image at most once per stored version code, or again
	 * during the start/stop period while the stored code equals the remote one.
	 */
	private void checkWhatNew() {
		FirebaseDatabase database = FirebaseDatabase.getInstance();
		DatabaseReference myRef = database.getReference("what_new");

		myRef.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				try {

					WhatNews whatNews = dataSnapshot.getValue(WhatNews.class);
					String startTime = whatNews.start;
					String stopTime = whatNews.stop;
					String urlImage = whatNews.url_image;
					String versionCode = whatNews.version_code;

					// The local table holds the version code of the last what's-new shown; only
					// its first row is read.
					WhatNewsData whatNewsData = new WhatNewsData(getContext());

					// skip when version code is "0" and the current time is outside the period
					if (!versionCode.equals("0") || !checkOutOftime(startTime, stopTime)) {

						// An empty table or a read failure leaves storedVersionCode null, which
						// counts as a first run.
						List<WhatNewsData.sVersionCode> storedVersions = whatNewsData.SelectAllData();
						String storedVersionCode = null;
						try {
							storedVersionCode = storedVersions.get(0).getVersionCode();
						} catch (Exception e) {
							storedVersionCode = null;
						}

						if (storedVersionCode == null) {
							// if first time on this app verion
							// show what news
							whatNewsData.InsertData(versionCode);
							showWhatNewsDialog(urlImage);
						} else if (storedVersionCode != null && Integer.valueOf(storedVersionCode) < Integer.valueOf(versionCode)) {
							// if version was updating
							// show what news
							whatNewsData.UpdateData(storedVersionCode, versionCode);
							showWhatNewsDialog(urlImage);
						} else if ((!checkOutOftime(startTime, stopTime) || Integer.valueOf(storedVersionCode) > Integer.valueOf(versionCode))
								&& Integer.valueOf(storedVersionCode) <= Integer.valueOf(versionCode)) {
							// stored version not newer than firebase version
							// and current time within the period: show what news
							showWhatNewsDialog(urlImage);
						}
					}
				}catch (Exception e){

				}

			}

			@Override
			public void onCancelled(DatabaseError error) {
				Log.w(TAG, "Failed to read value.", error.toException());
			}
		});
	}

	private void showWhatNewsDialog(String pathImage) {
		// At most one what's-new dialog exists at a time. Closing or cancelling it clears the field
		// so a later check can build a new one.
		if (dialogWhatnews == null) {
			// Translucent full-window theme, so the image floats over the current screen.
			dialogWhatnews = new Dialog(getActivity(), android.R.style.Theme_Translucent);
			dialogWhatnews.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogWhatnews.setContentView(R.layout.what_news_view);

			ImageView close = (ImageView) dialogWhatnews.findViewById(R.id.what_news_close_btn);
			// Kept in a field so onConfigurationChanged can hide it in landscape.
			whatNewsLayout = (RelativeLayout) dialogWhatnews.findViewById(R.id.what_news_layout);
			CustomLayout customlayout = (CustomLayout) dialogWhatnews.findViewById(R.id.what_news_dialog);

			if (isTablet){
				Picasso.with(getActivity()).load(pathImage).into(customlayout);
			}else{
				DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
				int screenWidth = displayMetrics.widthPixels;
				// Phones load the image at 84 % of screen width with height 0 to keep its aspect
				// ratio: 1080 px wide gives round(907.2) = 907 px.
				int width = Math.round(screenWidth * 0.84f);
				Picasso.with(getActivity()).load(pathImage).resize(width,0).into(customlayout);
			}


			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (dialogWhatnews != null) {
						dialogWhatnews.dismiss();
						// Clearing the field lets a later check build a fresh dialog.
						dialogWhatnews = null;
					}
				}
			});
			dialogWhatnews.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialogWhatnews = null;
				}
			});
			dialogWhatnews.show();
		}
	}


	private String getAppVersion(Context context) {
		String version = "";
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pInfo.versionName;
			// Drops letters and hyphens so "1.2.3-beta" becomes "1.2.3"; if the package is not
			// found, an empty string is returned.
			version = version.replaceAll("[a-zA-Z]|-", "");
		} catch (PackageManager.NameNotFoundException e) {

		}
		return version;
	}

	private String getCurrentTime() {

		// Formats Date.toString() and parses it back with the matching US-locale pattern, giving
		// the current time as yyyy-MM-dd HH:mm; a parse failure returns null.
		SimpleDateFormat dfFrom = new SimpleDateFormat("EEE MMM d HH:mm:ss zzz yyyy", Locale.US);
		SimpleDateFormat dfPrefer = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String now = null;
		try {

			// Converting string date from one format to another format
			now = dfPrefer.format(dfFrom.parse(Calendar.getInstance().getTime().toString()));

		} catch (Exception e) {
			e.printStackTrace();

		}
		return now;
	}

	// What's new dialog
	Dialog dialogWhatnews = null;
	/**
	 * Built with the what's-new dialog; null until showWhatNewsDialog has run.
	 */
	RelativeLayout whatNewsLayout;

	// true when the current time is not within the start/stop period
	private boolean checkOutOftime(String startTime, String stopTime) {
		SimpleDateFormat dfPrefer = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		try {

			// Minutes are the finest unit, and any parse failure is caught and returns false,
			// which counts as inside the period.
			Date currentDate = dfPrefer.parse(getCurrentTime());
			Date startDate = dfPrefer.parse(startTime);
			Date stopDate = dfPrefer.parse(stopTime);

			if (currentDate != null && startDate != null && stopDate != null ) {
				// Both ends count as outside: with start 10:00 and stop 12:00, a current time of
				// 10:00 or 12:00 returns true, and 11:00 returns false.
				return  !currentDate.after(startDate) || !currentDate.before(stopDate);
			} else {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

}
