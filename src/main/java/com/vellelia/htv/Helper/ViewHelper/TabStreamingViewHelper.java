/*
 * Drives the live-channel tab: it builds a streaming layout into a given container, fills a grid
 * and a sliding full-screen list with channels from a CMS, and plays the chosen channel in an
 * ExoPlayerView. List data flows from checkCountry and cateAll through fetchingData to
 * getCBApiGetListCMS, getCCU and showListChannel. These publish into channelListInAdapter, the
 * single list both ChannelAdapters share. Playback runs playStreaming, genStreaming,
 * callApiStream, callBackApiGetStreamCMS, selectStreamCMS and prepareVideo, with tv holding the
 * current channel throughout. Favourites are channel codes kept in shared preferences, capped at
 * 20, with a one-time migration from older storage; UI work is posted to one static Handler.
 */
package com.vellelia.htv.Helper.ViewHelper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.vellelia.htv.Activities.AddFavoriteActivity;
import com.vellelia.htv.Activities.CatchUpActivity;
import com.vellelia.htv.Activities.HomeActivity;
import com.vellelia.htv.Adapter.ChannelAdapter;
import com.vellelia.htv.Adapter.itemDialogAdapter;
import com.vellelia.htv.Api.API;
import com.vellelia.htv.Database.UtilDatabase;
import com.vellelia.htv.Dataset.APIHeaderParam;
import com.vellelia.htv.Dataset.Category;
import com.vellelia.htv.Dataset.Channel;
import com.vellelia.htv.Dataset.StreamEntity;
import com.vellelia.htv.HTVPlayer.ExoPlayerView;
import com.vellelia.htv.Json.ChannelParser;
import com.vellelia.htv.R;
import com.vellelia.htv.Util.EncryptCheckIP;
import com.vellelia.htv.Util.LOG;
import com.vellelia.htv.Util.SharedPreference;
import com.vellelia.htv.Util.StatisticHelper;
import com.vellelia.htv.Util.TvsListener;
import com.vellelia.htv.Util.TvsStream;
import com.vellelia.htv.Util.Util;
import com.vellelia.htv.view.SlidingLayer;
import com.vellelia.htv.view.TrueTextView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives item clicks from both channel adapters. As the TvsListener for tvsStream, its onSuccess
 * feeds a URL straight into prepareVideo.
 */
public class TabStreamingViewHelper implements ChannelAdapter.ViewHolderClicks, TvsListener {

    /**
     * Intended play state shown on playpausebutton. genStreaming sets it true before any stream
     * URL arrives, and pausing or a new playStreaming sets it false, so it reflects the last
     * request rather than the player's real state, which isPlay reads.
     */
    private boolean playerIsPlay = false;

    //Config Category
    boolean firstTime = true;
    Channel tv;
    /**
     * Preference key of the older favourites list, which stored content IDs; changeDB converts it
     * into key.
     */
    String key_old = "favorite";
    /**
     * Current favourites preference key: an ordered list of channel codes, kept to at most 20 by
     * addFavorite's check.
     */
    String key = "favorite_code";
    /**
     * Static, so all instances share it; every view update and the fade and polling loops are
     * posted here.
     */
    private static Handler mHandler = new Handler();

    TvsStream tvsStream;
    DecimalFormat formatter;
    LinearLayout layout;
    @Bind(R.id.streaming_videoview)
    VideoView videoview;
    @Bind(R.id.streaming_imagevideo)
    ImageView imagevideo;
    @Bind(R.id.streaming_playpauseframe)
    RelativeLayout playpauseframe;
    @Bind(R.id.streaming_playpausebutton)
    ImageView playpausebutton;
    @Bind(R.id.slidinglayer)
    SlidingLayer slidinglayer;
    @Bind(R.id.streaming_buttonshowlayout)
    ImageView buttonshowlayout;
    @Bind(R.id.streaming_buttonfav)
    Button buttonfav;
    @Bind(R.id.streaming_buttonall)
    Button buttonall;
    @Bind(R.id.streaming_list)
    RecyclerView list;
    @Bind(R.id.streaming_buttomframe)
    RelativeLayout buttomframe;
    @Bind(R.id.streaming_ads)
    RelativeLayout ads;
    @Bind(R.id.streaming_channelframe)
    LinearLayout channelframe;

    // streamer info
    @Bind(R.id.streaming_titlevideo)
    TextView titlevideo;
    @Bind(R.id.streaming_viewnum)
    TextView viewnum;
    @Bind(R.id.streaming_viewtext)
    TextView viewtext;
    @Bind(R.id.streaming_categorybutton1)
    Button buttonfav1;
    @Bind(R.id.streaming_categorybutton2)
    Button buttonall1;
    @Bind(R.id.streaming_categorytitle)
    TextView categorytitle;
    @Bind(R.id.streaming_editbutton)
    TextView editbutton;
    @Bind(R.id.streaming_gridview)
    RecyclerView recyclerview;
    @Bind(R.id.streaming_loadinghorizontallistview)
    LinearLayout loadinglistview;
    @Bind(R.id.streaming_infoframe)
    LinearLayout infoframe;
    @Bind(R.id.streaming_donebutton)
    TextView donebutton;
    @Bind(R.id.streaming_titlevideoinfo)
    TextView titlevideoinfo;
    @Bind(R.id.streaming_textinfo)
    TextView textinfo;
    @Bind(R.id.streaming_catchupbutton)
    ImageView catchupbutton;
    @Bind(R.id.streaming_catchuptext)
    TrueTextView catchuptext;
    @Bind(R.id.streaming_favouritebutton)
    ImageView favouritebutton;

    ExoPlayerView exoplayerView;

    AQuery aq;
    API api;
    ChannelAdapter adapter;
    ChannelAdapter adapterFullsScreen;
    AlertDialog helpDialog;
    /**
     * Category currently shown; its title labels the list. It starts as the all-channel
     * placeholder titled All and is replaced by the first CMS category or by a popup choice.
     */
    Category menu;
    ChannelParser parser = new ChannelParser();
    /**
     * Null until the category API answers; showPopUp and refreshList do nothing while it is null.
     */
    List<Category> categoryList = null;
    /**
     * Full channel list, refreshed only when the all-channel category loads. Favourites and the
     * legacy migration resolve codes against it.
     */
    List<Channel> channelList = new ArrayList<>();
    /**
     * Backing list of both adapters. It is always changed in place (clear, then addAll or add) so
     * both adapters keep pointing at it.
     */
    List<Channel> channelListInAdapter = new ArrayList<>();
    List<Channel> favoriteList = new ArrayList<>();
    StreamEntity streamEntity;
    Context context;

    String cate;
    String country;
    /**
     * Set when a blocked channel needs the country before it can stream; checkCountry's reply
     * clears it and calls genStreaming.
     */
    boolean streamAfterCountry;
    int width, height;
    boolean isTrue;

    private PublisherAdView mPublisherAdView, mPublisherAdViewFav;
    private PublisherAdRequest adRequest, adRequestFav;
    /**
     * True until playStreaming's posted work runs. setTv sets it again so the next list load plays
     * that channel even though tv is already set.
     */
    boolean isSetFirstPlay = true;

    /**
     * init must run first because it inflates and binds the views that checkCountry's performClick
     * and all later calls use. isTrue is set after checkCountry returns, and the asynchronous
     * country reply may overwrite it later.
     */
    public TabStreamingViewHelper(LinearLayout layout, Context context) {
        this.layout = layout;
        this.context = context;
        aq = new AQuery(context);
        api = new API(context);
        menu = new Category();
        // The default category ID is the all-channel resource string; getCCU compares cate against
        // the same string to decide whether to refresh channelList.
        menu.setId(context.getResources().getString(
                R.string.category_all_channel));
        menu.setTitle("All");
        tvsStream = new TvsStream(context, this);
        formatter = new DecimalFormat("###,###,###");

        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        // Screen size at construction. width is later divided by three to size the two category
        // buttons, e.g. a 1080 px screen gives 360 px each.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        init();
        checkCountry();
        isTrue = true;
    }

    /**
     * A touch shows the controls when they are hidden. When they are already shown, it only
     * restarts the 3-second hide timer, so each touch keeps them up another 3 seconds.
     */
    @OnTouch(R.id.exoplayer_view)
    public boolean openPlayPauseFrame() {
        if (playpauseframe.isShown()) {
            // Removing first keeps fade-outs from stacking, so only the newest 3-second timer is
            // pending.
            mHandler.removeCallbacks(runFadeOut);
            mHandler.postDelayed(runFadeOut, 3000);
        } else {
            mHandler.post(runFadeIn);
        }
        return false;
    }

    /**
     * Pausing stops the player and stream tracking. Playing does not resume in place: it restarts
     * the channel through playStreaming, which requests the stream again.
     */
    @OnClick(R.id.streaming_playpausebutton)
    public void playPauseVideo() {
        if (playerIsPlay) { // Pause
            try {
                exoplayerView.pausePlayer();
            } catch (Exception e) {
            }

            StatisticHelper.getInstance().stopstreammingTracker();
            StatisticHelper.getInstance().sendEvent("Player Interaction", "Pause", tv.getChannel_code() + "," + tv.getChannel_name()+ "," + tv.getConcurrent());

            playerIsPlay = false;
            setPlayPauseButton();
        } else { // Play
            ((View) imagevideo.getParent()).setVisibility(View.VISIBLE);
            ((View) videoview.getParent()).setBackgroundColor(Color.WHITE);
            playStreaming();
        }
    }

    /**
     * Ignored when favourites is already selected, so repeated taps do not refetch. Both pairs of
     * category buttons move together, and the edit button is shown only in favourites mode.
     */
    @OnClick({R.id.streaming_categorybutton1, R.id.streaming_buttonfav})
    public void cateFav() {
        if (!buttonfav1.isSelected()) {
            buttonall.setSelected(false);
            buttonall1.setSelected(false);
            buttonfav.setSelected(true);
            buttonfav1.setSelected(true);
            Util.logo_right.setVisibility(View.GONE);
            editbutton.setVisibility(View.VISIBLE);
            cate = "fav";
            fetchingData();
        }
    }

    /**
     * Leaves delete mode first so the adapter's delete flag and the edit button's text are reset
     * before the list is replaced. cate returns to the current menu's ID, which may be a category
     * picked from the popup rather than all channels.
     */
    @OnClick({R.id.streaming_categorybutton2, R.id.streaming_buttonall})
    public void cateAll() {
        if (!buttonall1.isSelected()) {
            buttonall.setSelected(true);
            buttonall1.setSelected(true);
            buttonfav.setSelected(false);
            buttonfav1.setSelected(false);
            Util.logo_right.setVisibility(View.VISIBLE);
            if (adapter.getIsDel()) {
                editFavorite();
            }
            editbutton.setVisibility(View.GONE);
            cate = menu.getId();
            fetchingData();
        }
    }

    /**
     * Info and channel frames swap visibility, so exactly one of them is shown after showInfo or
     * hideInfo.
     */
    @OnClick(R.id.streaming_infobutton)
    public void showInfo() {
        channelframe.setVisibility(View.GONE);
        infoframe.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.streaming_donebutton)
    public void hideInfo() {
        channelframe.setVisibility(View.VISIBLE);
        infoframe.setVisibility(View.GONE);
    }

    @OnClick(R.id.streaming_sharebutton)
    public void shareContent() {
        openDialogShare();
    }

    @OnClick(R.id.streaming_favouritebutton)
    public void favouriteContent() {
        openDialogAddFavorite();
    }

    /**
     * Does nothing until a channel has been chosen. The channel's schedule code, not its channel
     * code, goes under the channel_code extra.
     */
    @OnClick(R.id.streaming_catchupbutton)
    public void catchUpContent() {
        if (tv != null) {
            StatisticHelper.getInstance().stopstreammingTracker();
            Intent i = new Intent(context, CatchUpActivity.class);
            i.putExtra("channel_code", tv.getSchedule_code());
            i.putExtra("channel_name", tv.getChannel_name());
            context.startActivity(i);
        }
    }

    /**
     * Toggles delete mode. Whenever there are fewer than 20 favourites, the add tile is the last
     * item of channelListInAdapter, so entering delete mode removes the last item and leaving it
     * appends a fresh tile; at 20 the list is untouched. Example: 5 favourites show 6 items,
     * entering delete mode leaves 5, and leaving restores 6.
     */
    @OnClick(R.id.streaming_editbutton)
    public void editFavorite() {
        if (adapter.getIsDel()) {
            adapter.setIsDel(false);
            editbutton.setText(R.string.edit);
            if (favoriteList.size() < 20) {
                Channel addTile = new Channel();
                addTile.setChannel_name("");
                addTile.setContent_id("add");
                channelListInAdapter.add(addTile);
                adapter.notifyDataSetChanged();
            }
        } else {
            adapter.setIsDel(true);
            editbutton.setText(R.string.done);
            if (favoriteList.size() < 20) {
                channelListInAdapter.remove(channelListInAdapter.size() - 1);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Opens or closes with animation; the layer listener set in init swaps the toggle icon and
     * background.
     */
    @OnClick(R.id.streaming_buttonshowlayout)
    public void toggleSlidingLayer() {
        if (slidinglayer.isOpened()) {
            slidinglayer.closeLayer(true);
        } else {
            slidinglayer.openLayer(true);
        }
    }

    /**
     * Hides the bottom frame and makes the sliding channel list available. The work is posted to
     * mHandler like the other view changes.
     */
    public void fullScreen() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                buttomframe.setVisibility(View.GONE);
                slidinglayer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Also closes the layer and resets the icon, so the next full-screen entry starts with the
     * list closed.
     */
    public void notFullScreen() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                buttomframe.setVisibility(View.VISIBLE);
                slidinglayer.setVisibility(View.GONE);
                slidinglayer.closeLayer(true);
                buttonshowlayout.setImageResource(R.drawable.ic_open);
            }
        });
    }

    /**
     * Hides the control frame while the push-down animation runs; fillAfter holds the animation's
     * last frame.
     */
    Runnable runFadeOut = new Runnable() {
        @Override
        public void run() {
            Animation top = AnimationUtils.loadAnimation(context, R.anim.push_down_in);
            top.setDuration(500);
            top.setFillAfter(true);
            playpauseframe.startAnimation(top);
            playpauseframe.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Shows the controls and schedules runFadeOut 3000 ms later, so each fade-in carries its own
     * hide timer.
     */
    Runnable runFadeIn = new Runnable() {
        @Override
        public void run() {
            Animation bottom = AnimationUtils.loadAnimation(context, R.anim.push_up_in);
            bottom.setDuration(500);
            bottom.setFillAfter(true);
            playpauseframe.startAnimation(bottom);
            playpauseframe.setVisibility(View.VISIBLE);
            mHandler.postDelayed(runFadeOut, 3000);
        }
    };

    /**
     * runImageOut and runImageIn post each other every 2000 ms, so the placeholder thumbnail
     * pulses between fading in and out while it is shown. The chain stops on its own once
     * imagevideo is no longer shown, or when the polling runnable or playStreaming removes both.
     */
    Runnable runImageOut = new Runnable() {
        @Override
        public void run() {
            Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
            fadeIn.setDuration(2000);
            fadeIn.setFillAfter(true);
            imagevideo.startAnimation(fadeIn);
            if (imagevideo.isShown()) {
                mHandler.postDelayed(runImageIn, 2000);
            }
        }
    };

    /**
     * Second half of the pulse, and its starting point: playStreaming posts this once the
     * thumbnail has loaded.
     */
    Runnable runImageIn = new Runnable() {
        @Override
        public void run() {
            Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
            fadeOut.setDuration(2000);
            fadeOut.setFillAfter(true);
            imagevideo.startAnimation(fadeOut);
            if (imagevideo.isShown()) {
                mHandler.postDelayed(runImageOut, 2000);
            }
        }
    };

    /**
     * Builds and wires the view tree once: inflate, bind, listeners, adapters, fonts and ads. The
     * finished view is attached to layout last.
     */
    private void init() {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = li.inflate(R.layout.streaming_view, null);
        // Fills every @Bind field through the generated ViewBinder and attaches its click
        // handlers, so it must come before any field access below.
        ButterKnife.bind(this, v);
        exoplayerView = (ExoPlayerView) v.findViewById(R.id.exoplayer_view);
        // On prepare, resets the position baseline to 0 and starts the polling runnable, which
        // swaps the placeholder for video once playback advances.
        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        videoPosition = 0;
                        mHandler.postDelayed(runnable, 0);
                    }
                });
            }
        });
        // Returning true stops VideoView from showing its own error dialog. A toast is shown
        // instead, polling stops and the white placeholder returns.
        videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Toast.makeText(context, "Streaming Error", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            LOG.e("Streaming", "setOnErrorListener Exception ", e);
                        }

                        try {
                            videoview.stopPlayback();
                            mHandler.removeCallbacks(runnable);
                        } catch (Exception e) {
                        }
                        ((View) imagevideo.getParent()).setVisibility(View.VISIBLE);
                        ((View) videoview.getParent()).setBackgroundColor(Color.WHITE);
                    }
                });
                return true;
            }
        });
        slidinglayer.setOnInteractListener(new SlidingLayer.OnInteractListener() {

            @Override
            public void onShowPreview() {

            }

            @Override
            public void onPreviewShowed() {

            }

            @Override
            public void onOpen() {
                buttonshowlayout.setImageResource(R.drawable.ic_close);
                ((RelativeLayout) buttonshowlayout.getParent())
                        .setBackgroundResource(R.color.gray_5);
                // Opening the full-screen list leaves delete mode, so the add tile is restored
                // before that list is redrawn.
                if (adapter.getIsDel()) {
                    editFavorite();
                }
                adapterFullsScreen.notifyDataSetChanged();
            }

            @Override
            public void onOpened() {

            }

            @Override
            public void onClose() {
                buttonshowlayout.setImageResource(R.drawable.ic_open);
                ((RelativeLayout) buttonshowlayout.getParent())
                        .setBackgroundResource(R.color.transparent);
            }

            @Override
            public void onClosed() {

            }

        });


        {
            // Both branches use the span from resources; only the 3-column case also hides the ads
            // container here.
            if (this.context.getResources().getInteger(R.integer.allchannel_grid_span) == 3) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context,
                        this.context.getResources().getInteger(R.integer.allchannel_grid_span));
                recyclerview.setLayoutManager(gridLayoutManager);
                ads.setVisibility(View.GONE);
            } else {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context,
                        this.context.getResources().getInteger(R.integer.allchannel_grid_span));
                recyclerview.setLayoutManager(gridLayoutManager);
            }
            // Both adapters get the same channelListInAdapter, so every change to that list must
            // be followed by notifying both. The grid adapter is created with false, false and the
            // sliding list's with true, true.
            adapter = new ChannelAdapter(this.context, this.channelListInAdapter, false, false);
            recyclerview.setAdapter(adapter);
            adapter.setOnItemsClick(this);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);
            list.setLayoutManager(linearLayoutManager);
            adapterFullsScreen = new ChannelAdapter(this.context,
                    this.channelListInAdapter, true, true);
            list.setAdapter(adapterFullsScreen);
            adapterFullsScreen.setOnItemsClick(this);

            // Util.logo_right is a static view outside this layout; this helper claims its click
            // to open the category popup.
            Util.logo_right.setVisibility(View.VISIBLE);
            Util.logo_right.setBackgroundResource(R.drawable.btn_submenu02);
            Util.logo_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopUp();
                }
            });
        }

        buttonfav.setTypeface(Util.getTMediumFont(context));
        buttonfav1.setTypeface(Util.getTMediumFont(context));
        buttonall.setTypeface(Util.getTMediumFont(context));
        buttonall1.setTypeface(Util.getTMediumFont(context));
        textinfo.setTypeface(Util.getTMediumFont(context));
        donebutton.setTypeface(Util.getTBoldFont(context));
        titlevideoinfo.setTypeface(Util.getTBoldFont(context));
        viewtext.setTypeface(Util.getTLightFont(context));
        categorytitle.setTypeface(Util.getTMediumFont(context));
        editbutton.setTypeface(Util.getTMediumFont(context));
        titlevideo.setTypeface(Util.getTLightFont(context));
        // Each category button is scaled against a third of the screen width, e.g. 360 for a 1080
        // px screen.
        Util.autoScalebuttonToHeight(context, buttonfav, width / 3, context.getString(R.string.category1));
        Util.autoScalebuttonToHeight(context, buttonall, width / 3, context.getString(R.string.category2));
        // Init ads
        mPublisherAdView = (PublisherAdView) v.findViewById(R.id.publisherAdView);
        mPublisherAdViewFav = (PublisherAdView) v.findViewById(R.id.publisherAdViewFav);
        adRequest = new PublisherAdRequest.Builder().build();
        adRequestFav = new PublisherAdRequest.Builder().build();
        mPublisherAdView.loadAd(adRequest);
        mPublisherAdViewFav.loadAd(adRequestFav);
        // The ads container ends up hidden whichever branch ran above, while the two banners still
        // load into their own views.
        ads.setVisibility(View.GONE);
        Log.e("TabStreaming", "TabStreaming");
        // Attached last, so the container only ever receives a fully configured view.
        layout.addView(v);
    }

    int videoPosition = 0;
    /**
     * Polls the VideoView every 200 ms while its position equals the recorded one and it reports
     * playing, keeping the placeholder up meanwhile. The first poll after prepare sees e.g.
     * position 0 against baseline 0 and waits. Once the position moves (say to 180) or playback
     * stops, the else branch shows the video on black, stops the thumbnail pulse and does not
     * repost.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            int position = videoview.getCurrentPosition();
            if (videoPosition == position && videoview.isPlaying()) {
                playpausebutton.setBackgroundResource(R.drawable.play);
                ((View) imagevideo.getParent()).setVisibility(View.VISIBLE);
                ((View) videoview.getParent()).setBackgroundColor(Color.WHITE);
                videoPosition = position;
                mHandler.postDelayed(runnable, 200);
            } else {
                playpausebutton.setBackgroundResource(R.drawable.pause);
                ((View) imagevideo.getParent()).setVisibility(View.GONE);
                ((View) videoview.getParent()).setBackgroundColor(Color.BLACK);
                mHandler.removeCallbacks(runImageIn);
                mHandler.removeCallbacks(runImageOut);
            }
        }
    };

    /**
     * Favourites are resolved locally from the stored codes against channelList, with no network
     * call. Any other category requests the CMS list; the reply reaches getCBApiGetListCMS through
     * a weak handler, so it is dropped if this helper has been collected.
     */
    private void fetchingData() {
        loadinglistview.setVisibility(View.VISIBLE);
        if (cate.equalsIgnoreCase("fav")) {
            getFavorite(SharedPreference.getPreferenceStringArray(context, key));
            showListChannel();
        } else {
            // Starts the load-time measurement that getCBApiGetListCMS reports when the reply
            // arrives.
            StatisticHelper.getInstance().prepareAppspeed();
            AjaxCallback<JSONObject> cb = new AjaxCallback<>();
            cb.url(api.getApiGetListCMS(cate)).type(JSONObject.class).weakHandler(this, "getCBApiGetListCMS");
            cb.header(APIHeaderParam.API_HEADER_KEY, APIHeaderParam.API_HEADER_VALUE);
            aq.ajax(cb);
        }
    }

    /**
     * Fetches concurrent-viewer counts and merges them into the given channels before publishing
     * them. Every failure path (null reply, non-200 code, zero results, bad JSON) turns the count
     * display off on both adapters but still publishes the list.
     */
    private void getCCU(final List<Channel> channelList) {
        aq.ajax(api.getApiGetCCU(),
                JSONObject.class, new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject json,
                                         AjaxStatus status) {
                        try {
                            if (json != null) {
                                if (json.getInt("code") == 200) {
                                    if (json.getJSONObject("response")
                                            .getInt("total_result") > 0) {
                                        adapter.setIsCCU(true);
                                        adapterFullsScreen.setIsCCU(true);
                                        parser.matchCCU(
                                                channelList,
                                                json.getJSONObject("response")
                                                        .getJSONObject("item"));
                                    } else {
                                        adapter.setIsCCU(false);
                                        adapterFullsScreen.setIsCCU(false);
                                    }
                                } else {
                                    adapter.setIsCCU(false);
                                    adapterFullsScreen.setIsCCU(false);
                                }
                            } else {
                                adapter.setIsCCU(false);
                                adapterFullsScreen.setIsCCU(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            adapter.setIsCCU(false);
                            adapterFullsScreen.setIsCCU(false);
                        }
                        // Only the all-channel category refreshes channelList, the master list
                        // favourites are resolved from. Other categories change only what the
                        // adapters show.
                        if (cate
                                .equals(context.getResources().getString(
                                        R.string.category_all_channel))) {
                            TabStreamingViewHelper.this.channelList.clear();
                            TabStreamingViewHelper.this.channelList.addAll(channelList);
                        }
                        TabStreamingViewHelper.this.channelListInAdapter.clear();
                        TabStreamingViewHelper.this.channelListInAdapter.addAll(channelList);
                        showListChannel();
                    }
                });
    }

    /**
     * Runs the favourites migration first whenever legacy data remains. In favourites mode the
     * adapters show favoriteList plus an add tile when there are fewer than 20: 19 favourites make
     * 20 items and a title count of 19, while 20 favourites add no tile. Playback starts when
     * nothing is chosen and no HomeActivity ad is open, or when setTv asked for a first play.
     */
    private void showListChannel() {
        if (SharedPreference.getPreferenceStringArray(context, key_old).size() > 0
                || UtilDatabase.getDataListInDB(context).size() > 0) {
            changeDB();
        }
        if (cate.equalsIgnoreCase("fav")) {
            channelListInAdapter.clear();
            channelListInAdapter.addAll(favoriteList);
            mPublisherAdViewFav.setVisibility(View.VISIBLE);
            mPublisherAdView.setVisibility(View.GONE);
            if (favoriteList.size() < 20) {
                Channel addTile = new Channel();
                addTile.setContent_id("add");
                addTile.setChannel_name("");
                channelListInAdapter.add(addTile);
            }
            categorytitle.setText(String.format(context.getString(R.string.categorytitle), favoriteList.size() + ""));
            adapter.notifyDataSetChanged();
            adapterFullsScreen.notifyDataSetChanged();
            reloadPublisherAds();
        } else {

            mPublisherAdViewFav.setVisibility(View.GONE);
            mPublisherAdView.setVisibility(View.VISIBLE);
            categorytitle.setText(menu.getTitle());
            adapter.notifyDataSetChanged();
            adapterFullsScreen.notifyDataSetChanged();
            reloadPublisherAds();
        }
        recyclerview.scrollToPosition(0);
        loadinglistview.setVisibility(View.GONE);
        if ((tv == null && !HomeActivity.openAds) || isSetFirstPlay) {
            playStreaming();
        }
    }

    /**
     * Stream lookup failures reported by tvsStream are ignored; nothing is shown to the user.
     */
    @Override
    public void onFail(Exception e) {

    }

    @Override
    public void onFail(String error) {

    }

    @Override
    public void onSuccess(String url) {
        prepareVideo(url);
    }

    /**
     * Does nothing while the tab's container is not shown, so a late stream reply for a hidden tab
     * does not start playback. It reads tv for the statistics and passes streamEntity's ads to
     * setStreamUri; any error there is swallowed.
     */
    private void prepareVideo(final String url) {
        if (this.layout.isShown()) {
            Log.e("prepareVideo", url);
            StatisticHelper.getInstance().sendEvent("Player Interaction", "Play", tv.getChannel_code() + "," + tv.getChannel_name() + "," + tv.getContent_id());
            StatisticHelper.getInstance().streammingTracker(String.format(context.getString(R.string.statstream), tv.getChannel_code()));
            StatisticHelper.getInstance().pageTracker(String.format(context.getString(R.string.stat), tv.getChannel_name() + "live") + "A");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((View) imagevideo.getParent()).setVisibility(View.GONE);
                        exoplayerView.setStreamUri(url, tv, streamEntity.getAds());
                    } catch (Exception e) {
                    }
                }
            });
        }
    }


    /**
     * Skips the call when there is no player, and ignores any error raised while removing it.
     */
    public void releaseExoPlayer() {
        try {
            if (exoplayerView != null) {
                exoplayerView.removePlayer();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the category chooser only once categories have loaded and no chooser is already
     * showing; picking an entry switches cate and reloads. Ads reload on every call, even when no
     * dialog opens.
     */
    private void showPopUp() {
        reloadPublisherAds();
        if ((helpDialog == null || !helpDialog.isShowing()) && categoryList != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("");

            LayoutInflater factory = ((Activity) context).getLayoutInflater();
            final View view = factory.inflate(R.layout.dialog_category_news,
                    null);
            TextView title = (TextView) view.findViewById(R.id.text);
            title.setTypeface(Util.getTBoldFont(context));
            builder.setView(view);

            helpDialog = builder.create();
            helpDialog.show();

            ListView ls = (ListView) view.findViewById(R.id.ls);
            try {
                String[] list = parserListToStringArr();
                ls.setAdapter(new itemDialogAdapter(context,
                        R.layout.item_category_dialog, list));
                ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        menu = categoryList.get(position);
                        cate = menu.getId();
                        fetchingData();
                        helpDialog.dismiss();
                    }
                });
            } catch (Exception e) {

            }
        }
    }

    /**
     * Titles in categoryList order, so a list position maps straight back to
     * categoryList.get(position).
     */
    private String[] parserListToStringArr() {
        String[] list = new String[categoryList.size()];
        for (int i = 0; i < list.length; i++) {
            list[i] = categoryList.get(i).getTitle();
        }
        return list;
    }

    /**
     * Builds a borderless dialog from the shared layout and adds, in code, a Share button, a
     * divider image and a Copy Link button. The layout's own button only closes the dialog.
     */
    private void openDialogShare() {
        final Dialog dialog = new Dialog(context);
        final View view = ((Activity) context).getLayoutInflater().inflate(
                R.layout.dialog_truemoveonly, null);
        Button truemove = (Button) view.findViewById(R.id.dialog_truemove_button);
        LinearLayout linear = (LinearLayout) view.findViewById(R.id.dialog_truemove_layout);

        Button but1 = new Button(context);
        but1.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        but1.setBackgroundColor(Color.WHITE);
        but1.setText("Share");
        but1.setTextColor(context.getResources().getColor(R.color.orange));
        but1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticHelper.getInstance().sendSocial("Other", "Share", "URL,https://share.example/channel");
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "H TV");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://share.example/channel");
                // A chooser lets the user pick the target app; the dialog closes after either
                // action.
                context.startActivity(Intent.createChooser(sendIntent, "Share Action"));
                dialog.dismiss();
            }
        });

        ImageView image = new ImageView(context);
        image.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        image.setBackgroundResource(R.drawable.line);

        Button but2 = new Button(context);
        but2.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        but2.setBackgroundColor(Color.WHITE);
        but2.setText("Copy Link");
        but2.setTextColor(context.getResources().getColor(R.color.orange));
        but2.setOnClickListener(new View.OnClickListener() {
            @TargetApi(11)
            @Override
            public void onClick(View v) {
                // Clipboard failures are ignored and the dialog still closes.
                try {
                    ClipboardManager clipboard = (ClipboardManager) context
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("H TV",
                            "https://share.example/channel");
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(context,
                            context.getString(R.string.copytext),
                            Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }
                dialog.dismiss();
            }
        });
        linear.addView(but1);
        linear.addView(image);
        linear.addView(but2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(view);
        dialog.show();
        truemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Same dialog layout as sharing, but with a single add button that calls addFavorite and then
     * closes.
     */
    private void openDialogAddFavorite() {
        final Dialog dialog = new Dialog(context);
        final View view = ((Activity) context).getLayoutInflater().inflate(
                R.layout.dialog_truemoveonly, null);
        Button truemove = (Button) view.findViewById(R.id.dialog_truemove_button);
        LinearLayout linear = (LinearLayout) view.findViewById(R.id.dialog_truemove_layout);

        Button but1 = new Button(context);
        but1.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        but1.setBackgroundColor(Color.WHITE);
        but1.setText(context.getString(R.string.addfavorite_alert_add));
        but1.setTextColor(context.getResources().getColor(R.color.orange));
        but1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFavorite();
                dialog.dismiss();
            }
        });

        linear.addView(but1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(view);
        dialog.show();
        truemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Does nothing without a current channel. Codes compare case-insensitively, so a stored code
     * differing only in case counts as already added. The limit is checked on the stored list, and
     * at 20 codes the user is told no more fit. A new code is appended to the preference and the
     * channel to favoriteList, keeping both in the same order.
     */
    private void addFavorite() {
        if (tv != null) {
            ArrayList<String> list = SharedPreference.getPreferenceStringArray(context, key);
            boolean alreadyAdded = false;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equalsIgnoreCase(tv.getChannel_code())) {
                    alreadyAdded = true;
                    break;
                }
            }
            if (alreadyAdded) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("");
                builder.setMessage(context.getString(R.string.addfavorite_alert_added));
                builder.setPositiveButton(R.string.button_ok, null);
                builder.show();
            } else {
                if (list.size() >= 20) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("");
                    builder.setMessage(context.getString(R.string.addfavorite_alert_more));
                    builder.setPositiveButton(R.string.button_ok, null);
                    builder.show();
                } else {
                    StatisticHelper.getInstance().sendEvent("Favorite", "Add Channel", tv.getChannel_code() + "," + tv.getChannel_name());
                    list.add(tv.getChannel_code());
                    SharedPreference.setPreferenceStringArray(context, key, list);
                    favoriteList.add(tv);
                }
            }
        }
    }

    /**
     * One-time migration into key that runs only while key is empty, with the preference source
     * taking priority over the database. Each legacy content ID is looked up in channelList and
     * replaced by that channel's code; order is kept and unmatched IDs are dropped. Example:
     * legacy [a, b] with only content b present, as code B1, gives [B1]. The source is cleared
     * afterwards so the migration does not repeat.
     */
    private void changeDB() {
        if (SharedPreference.getPreferenceStringArray(context, key).size() == 0 && channelList != null) {
            if (SharedPreference.getPreferenceStringArray(context, key_old).size() > 0) {
                ArrayList<String> list_old = SharedPreference.getPreferenceStringArray(context, key_old);
                if (list_old.size() > 0) {
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < list_old.size(); i++) {
                        for (int j = 0; j < channelList.size(); j++) {
                            if (channelList.get(j).getContent_id().equalsIgnoreCase(list_old.get(i))) {
                                Log.e("changeDB", channelList.get(j).getChannel_name() + " : " + list_old.get(i));
                                list.add(channelList.get(j).getChannel_code());
                                break;
                            }
                        }
                    }
                    SharedPreference.setPreferenceStringArray(context, key, list);
                    SharedPreference.setPreferenceStringArray(context, key_old, null);
                }
            } else {
                List<HashMap<String, Object>> map_old = UtilDatabase
                        .getDataListInDB(context);
                if (map_old.size() > 0) {
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < map_old.size(); i++) {
                        for (int j = 0; j < channelList.size(); j++) {
                            if (channelList.get(j).getContent_id()
                                    .equalsIgnoreCase(
                                            String.valueOf(map_old.get(i).get("content_id")))) {
                                list.add(channelList.get(j).getChannel_code());
                                break;
                            }
                        }
                    }
                    SharedPreference.setPreferenceStringArray(context, key, list);
                    UtilDatabase.deleteDataInDB(context, null, null);
                }
            }
        }
    }

    /**
     * Rebuilds favoriteList in stored order, mapping each code to the first channel in channelList
     * whose code matches case-insensitively. Codes not found there are skipped, so favourites only
     * appear once the all-channel list has loaded.
     */
    private void getFavorite(ArrayList<String> list) {
        if (channelList != null) {
            favoriteList.clear();
            for (int i = 0; i < list.size(); i++) {
                String code = list.get(i);
                for (int j = 0; j < channelList.size(); j++) {
                    if (code.equalsIgnoreCase(channelList.get(j).getChannel_code())) {
                        favoriteList.add(channelList.get(j));
                        break;
                    }
                }
            }
        }
    }


    /**
     * Ignored until the category API has answered; after that it reloads the current category.
     */
    public void refreshList() {
        if (categoryList == null || categoryList.size() == 0) {
            return;
        }
        loadinglistview.setVisibility(View.VISIBLE);
        fetchingData();
    }

    /**
     * Three cases. In favourites delete mode, a confirmed tap removes that favourite; in
     * favourites mode the add tile opens AddFavoriteActivity; otherwise the tapped channel becomes
     * tv and plays. The sliding list is closed afterwards in every case.
     */
    @Override
    public void onItemClicks(View view, final int position) {
        if (cate.equalsIgnoreCase("fav")
                && adapter.getIsDel()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("");
            builder.setMessage(context.getString(R.string.addfavorite_alert_delete));
            builder.setPositiveButton(R.string.button_ok,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // position indexes both channelListInAdapter and favoriteList: in
                            // favourites mode the adapter list is a copy of favoriteList, and
                            // delete mode has removed the trailing add tile. The stored code is
                            // matched case-insensitively and removed, and the grid adapter is
                            // notified.
                            ArrayList<String> list = SharedPreference.getPreferenceStringArray(context, key);
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).equalsIgnoreCase(
                                        channelListInAdapter.get(position)
                                                .getChannel_code())) {
                                    Channel removed = channelListInAdapter.get(position);
                                    StatisticHelper.getInstance().sendEvent("Favorite", "Remove Channel", removed.getChannel_code() + removed.getChannel_name());
                                    list.remove(i);
                                    SharedPreference.setPreferenceStringArray(
                                            context, key, list);
                                    favoriteList.remove(position);
                                    channelListInAdapter.remove(position);
                                    adapter.notifyDataSetChanged();
                                    categorytitle
                                            .setText(String
                                                    .format(context
                                                                    .getString(R.string.categorytitle),
                                                            favoriteList.size()
                                                                    + ""));
                                    break;
                                }
                            }
                        }
                    });
            builder.setNegativeButton(context.getString(R.string.button_cancel),
                    null);
            builder.show();
        } else {
            if (cate.equalsIgnoreCase("fav")
                    && channelListInAdapter.get(position).getContent_id()
                    .equalsIgnoreCase("add")) {
                Intent i = new Intent(context,
                        AddFavoriteActivity.class);
                context.startActivity(i);
            } else {
                tv = channelListInAdapter.get(position);
                StatisticHelper.getInstance().sendLogEventFirebase(tv.getChannel_name());
                StatisticHelper.getInstance().sendEvent("User Action", "Click", "Channel," + tv.getChannel_name());
                playStreaming();
            }
        }
        if (this.slidinglayer.isOpened()) {
            this.slidinglayer.closeLayer(true);
        }
    }

    /**
     * Called from outside the tab. Stream tracking always stops, but the pause event is sent only
     * when no HomeActivity ad is open.
     */
    public void pauseVideo() {
        Log.e("checkNull", "pauseVideo");
        playerIsPlay = false;
        if (exoplayerView != null)
            exoplayerView.pausePlayer();
        StatisticHelper.getInstance().stopstreammingTracker();
        if (!HomeActivity.openAds) {
            StatisticHelper.getInstance().sendEvent("Player Interaction", "Pause", tv.getChannel_code() + "," + tv.getChannel_name() + "," + tv.getContent_id());
            Log.e("checkNull", "pauseVideoNoAds");
        }
        setPlayPauseButton();
    }

    /**
     * Keeps the shared logo_right in step with the category: hidden for favourites, shown
     * otherwise.
     */
    public void isVisibleLogoRight() {
        if (cate.equalsIgnoreCase("fav")) {
            Util.logo_right.setVisibility(View.GONE);
        } else {
            Util.logo_right.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Falls back to the first listed channel when none is chosen; with no channel and an empty
     * list it does nothing. The posted work stops the VideoView, shows a white placeholder and
     * loads the thumbnail, starting the pulse on success. It then updates the titles and catch-up
     * button and calls genStreaming to request the stream.
     */
    public void playStreaming() {
        playerIsPlay = false;
        if (tv == null && channelListInAdapter.size() > 0) {
            tv = channelListInAdapter.get(0);
        }
        if (tv != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        isSetFirstPlay = false;
                        videoview.stopPlayback();
                        ((View) imagevideo.getParent()).setVisibility(View.VISIBLE);
                        ((View) videoview.getParent()).setBackgroundColor(Color.WHITE);
                        imagevideo.setImageResource(R.color.white);
                    } catch (Exception e) {
                    }
                    Picasso.with(context).load(tv.getThumbnail()).centerCrop().fit().into(imagevideo, new Callback() {
                        @Override
                        public void onSuccess() {
                            // Both are removed before posting so a previous channel's pulse chain
                            // does not run alongside the new one.
                            mHandler.removeCallbacks(runImageIn);
                            mHandler.removeCallbacks(runImageOut);
                            mHandler.post(runImageIn);
                        }

                        @Override
                        public void onError() {

                        }
                    });
                    titlevideo.setText(tv.getChannel_name());
                    titlevideoinfo.setText(tv.getChannel_name());
                    if (tv.getCatch_up()) {
                        catchupbutton.setImageResource(R.drawable.catchup);
                        catchuptext.setTextColor(context.getResources().getColor(R.color.orange));
                        catchupbutton.setEnabled(true);
                    } else {
                        catchupbutton.setImageResource(R.drawable.catchup_grey);
                        catchuptext.setTextColor(context.getResources().getColor(R.color.gray_2));
                        catchupbutton.setEnabled(false);
                    }
                    genStreaming();
                }
            });
        }
    }


    /**
     * Returns an empty string when encryption throws; the log records only whether a value was
     * produced.
     */
    private String getLicense() {
        String license = "";
        EncryptCheckIP ip = new EncryptCheckIP();
        try {
            license = ip.encrypt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("EncryptCheckIP", "EncryptCheckIP : " + (TextUtils.isEmpty(license) ? "empty" : "set"));
        return license;
    }

    /**
     * Posts a JSON body to the GEO API and records the country as th or other, plus isTrue from
     * the reply. Every failure path (non-200, a missing field, no reply) defaults to th and true.
     * If callApiStream deferred a blocked channel in the meantime, the reply restarts it through
     * genStreaming.
     */
    private void checkCountry() {
        try {
            String license = getLicense();
            JSONObject jsonobject = new JSONObject();
            try {
                jsonobject.put("appid", "YOUR_APP_ID");
                jsonobject.put("condition", "[\"country\",\"proxy\",\"isp\"]");
                jsonobject.put("license", license);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            aq.ajax(new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    if (json != null) {
                        try {
                            if (json.getInt("result_code") == 200) {
                                JSONObject finalObject = json.getJSONObject("result");
                                if (finalObject.getString("country_code").equalsIgnoreCase("th")) {
                                    country = "th";
                                } else {
                                    country = "other";
                                }
                                isTrue = Boolean.valueOf(finalObject
                                        .getString("true_network"));
                            } else {
                                country = "th";
                                isTrue = true;
                            }
                        } catch (JSONException e) {
                            country = "th";
                            isTrue = true;
                        }
                    } else {
                        country = "th";
                        isTrue = true;
                    }
                    if (streamAfterCountry) {
                        streamAfterCountry = false;
                        genStreaming();
                    }
                }
            }.url(api.getApiCheckGEO()).type(JSONObject.class).method(AQuery.METHOD_POST).header("Content-Type", "application/json")
                    .param(AQuery.POST_ENTITY, new StringEntity(jsonobject.toString(), "UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request above is asynchronous, so this runs first: it triggers cateAll through the
        // bound click listener and starts the initial channel load.
        buttonall.performClick();
    }

    /**
     * Requests the stream for tv's content ID and marks the player as playing at once, before any
     * URL arrives, so the button shows pause during the lookup.
     */
    private void genStreaming() {
        if (tv.getContent_id() != null || tv.getChannel_code() != null) {
            callApiStream(tv.getContent_id());
        }
        playerIsPlay = true;
        setPlayPauseButton();
        reloadPublisherAds();
    }

    /**
     * Uses the channel's live message when it has one, otherwise a fixed title with a try-again
     * text.
     */
    private void backOutAlert() {
        if (!TextUtils.isEmpty(tv.getLive_msg())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("");
            builder.setMessage(tv.getLive_msg());
            builder.setPositiveButton(R.string.button_ok, null);
            builder.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("block_msg is empty.");
            builder.setMessage(R.string.alerttexttryagain);
            builder.setPositiveButton(R.string.button_ok, null);
            builder.show();
        }
    }

    /**
     * Starts the CMS stream URL, then fills the info text from the entity's HTML detail, using
     * compact mode on Android N and later. Any error while doing so blanks the text.
     */
    private void selectStreamCMS(final String time) {
        prepareVideo(streamEntity.getStreamModel().getStream_url());
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textinfo.setText(Html.fromHtml(streamEntity.getDetail(), Html.FROM_HTML_MODE_COMPACT)); // for 24 api and more
            } else {
                textinfo.setText(Html.fromHtml(streamEntity.getDetail()));// or for older api
            }
        } catch (Exception e) {
            textinfo.setText("");
        }
    }


    // START CMS Config
    /*API GET LIST*/
    public void getCBApiGetListCMS(String url, JSONObject json, AjaxStatus status) {
        // Reached by name through the weak handler set in fetchingData, so it must stay public
        // with this signature. Load time is reported even for a failed request, and categories are
        // requested only while categoryList is still null.
        StatisticHelper.getInstance().appspeedTracker("Category", "LoadTime", cate);
        try {
            if (categoryList == null) {
                callApiCategory();
            }
            if (json == null) { // the request failed: nothing to show
                loadinglistview.setVisibility(View.GONE);
                return;
            }
            JSONObject res = json.getJSONObject("data");
            // The shelf_items array becomes the channel list, which getCCU fills with viewer
            // counts and publishes.
            List<Channel> list = parser.getChannelListCMS(res.getJSONArray("shelf_items"));
            getCCU(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*API GET STREAM*/
    private void callApiStream(String contentID) {
        // Blocked channels wait for checkCountry when the country is unknown, and are refused with
        // an alert outside th. Otherwise the stream request goes out, with the device ID cut to 14
        // characters when it is longer than 15. If anything here throws, the request is still sent
        // with a fixed device value.
        final String appId = context.getResources().getString(R.string.streamer_appid);
        String device;
        try {
            device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (tv.getIs_block().equalsIgnoreCase("yes") && country == null) {
                streamAfterCountry = true; // checkCountry's answer requests it
            } else if (tv.getIs_block().equalsIgnoreCase("yes") && !country.equalsIgnoreCase("th")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("");
                builder.setMessage(context.getString(R.string.alerttextcountry));
                builder.setPositiveButton(R.string.button_ok, null);
                builder.show();
            } else {
                if (device.length() > 15) {
                    device = device.substring(0, 14);
                }
                AjaxCallback<JSONObject> cb = new AjaxCallback<>();
                cb.url(api.getApiGetStreamCMS(contentID, device, appId)).type(JSONObject.class)
                        .weakHandler(this, "callBackApiGetStreamCMS");
                cb.header(APIHeaderParam.API_HEADER_KEY, APIHeaderParam.API_HEADER_VALUE_STREAM_V2);
                aq.ajax(cb);
            }
        } catch (Exception e) {
            device = "12345";
            AjaxCallback<JSONObject> cb = new AjaxCallback<>();
            cb.url(api.getApiGetStreamCMS(contentID, device, appId)).type(JSONObject.class)
                    .weakHandler(this, "callBackApiGetStreamCMS");
            cb.header(APIHeaderParam.API_HEADER_KEY, APIHeaderParam.API_HEADER_VALUE_STREAM_V2);
            aq.ajax(cb);
        }
    }

    /**
     * ext_code is compared as text, so both a numeric 200 and the string 200 count as success.
     */
    public void callBackApiGetStreamCMS(String url, JSONObject json, AjaxStatus status) {
        try {
            if (String.valueOf(json.get("ext_code")).equalsIgnoreCase("200")) {
                streamEntity = parser.getStreamCMS(json.getJSONObject("data"), context.getResources().getString(R.string.ima_ads_id));
                if (streamEntity != null) {
                    // Calculate time offset
                    String timeOut = streamEntity.getBackout_start_date().replace(
                            "T", " ");
                    // Turns the backout date into the form the Z pattern parses: the T separator
                    // has become a space, and a trailing Z becomes +0000. If parsing fails,
                    // backOut stays null.
                    timeOut = timeOut.replaceAll("Z$", "+0000");
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ");
                    Date backOut = null;
                    Date dt = new Date();

                    try {
                        backOut = sdf.parse(timeOut);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // When the date parses and now is not after it, the backout alert is shown
                    // instead of playing. Otherwise the stream starts with the milliseconds
                    // elapsed since that date, or an empty string when the date is unknown or the
                    // offset is not positive.
                    if (backOut != null && !dt.after(backOut)) {
                        backOutAlert();
                    } else {
                        if (backOut != null) {
                            long offset = System.currentTimeMillis() - backOut.getTime();
                            String time = "";
                            if (offset > 0) {
                                time = String.valueOf(offset);
                            }
                            selectStreamCMS(time);
                        } else {
                            selectStreamCMS("");
                        }
                    }
                }
            } else {
                // Any other code shows ext_msg, or the country message when ext_msg is empty, and
                // then releases the player.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("");
                if (!String.valueOf(json.get("ext_msg")).isEmpty() && String.valueOf(json.get("ext_msg")) != null) {
                    builder.setMessage(String.valueOf(json.get("ext_msg")));
                } else {
                    builder.setMessage(context.getString(R.string.alerttextcountry));
                }
                builder.setPositiveButton(R.string.button_ok, null);
                builder.show();
                releaseExoPlayer();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //    API CATEGORY
    private void callApiCategory() {
        // Requests categories under the all-category ID; the reply reaches
        // callBackApiGetCategoryCMS by name.
        AjaxCallback<JSONObject> cb = new AjaxCallback<>();
        cb.url(api.getApiGetCategoryCMS(context.getResources().getString(R.string.category_all_id))).type(JSONObject.class)
                .weakHandler(this, "callBackApiGetCategoryCMS");
        cb.header(APIHeaderParam.API_HEADER_KEY, APIHeaderParam.API_HEADER_VALUE);
        aq.ajax(cb);
    }

    /**
     * Fills categoryList only once, so later replies are ignored. The first category becomes menu
     * and cate, so the next load uses it instead of the all-channel placeholder.
     */
    public void callBackApiGetCategoryCMS(String url, JSONObject json, AjaxStatus status) {
        try {
            if (categoryList == null) {
                JSONObject res = json.getJSONObject("data");
                categoryList = parser.getCategoryListTrueID(res.getJSONArray("shelf_items"));

                menu = categoryList.get(0);
                cate = menu.getId();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // END CMS Config

    public void playWithChannel(Channel tv) {
        // Switches to the given channel and restarts playback immediately.
        this.tv = tv;
        playStreaming();
    }

    /**
     * Sets the channel without playing; isSetFirstPlay makes the next showListChannel start it.
     */
    public void setTv(Channel tv) {
        isSetFirstPlay = true;
        this.tv = tv;
    }

    /**
     * Reads the player's own state, unlike playerIsPlay.
     */
    public boolean isPlay() {
        return this.exoplayerView.isPlaying();
    }


    /**
     * Pause icon while playerIsPlay is true, play icon otherwise.
     */
    private void setPlayPauseButton() {
        if (playerIsPlay) {
            playpausebutton.setBackgroundResource(R.drawable.pause);
        } else {
            playpausebutton.setBackgroundResource(R.drawable.play);
        }
    }


    /**
     * Reloads only the banner for the current mode. If reading cate throws, for example while it
     * is still null, the main banner is loaded instead.
     */
    private void reloadPublisherAds() {
        // Request for Ads
        try {
            if (cate.equalsIgnoreCase("fav")) {
                mPublisherAdViewFav.setAdSizes(AdSize.BANNER, AdSize.LARGE_BANNER);
                mPublisherAdViewFav.loadAd(adRequestFav);
            } else {
                mPublisherAdView.setAdSizes(AdSize.BANNER, AdSize.LARGE_BANNER);
                mPublisherAdView.loadAd(adRequest);
            }
        } catch (Exception e) {
            mPublisherAdView.setAdSizes(AdSize.BANNER, AdSize.LARGE_BANNER);
            mPublisherAdView.loadAd(adRequest);
        }

    }
}
