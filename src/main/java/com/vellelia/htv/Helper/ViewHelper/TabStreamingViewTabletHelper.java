/*
 * Runs the tablet live-channel screen. The constructor inflates the layout into the given
 * container, binds its views and creates a grid adapter and a right-hand list adapter over one
 * shared channelListInAdapter; it then starts on the all-channels category and a geo check.
 * Category changes go through fetchingData, which either rebuilds favourites from stored channel
 * codes or requests the category's channels and then their viewer counts, before showListChannel
 * fills both adapters. Playing a channel runs from playStreaming through genStreaming,
 * callApiStream and the stream callback to selectStreamCMS and prepareVideo, which hands the URL
 * to the player view. UI work is posted to the static mHandler, and tv, cate and country carry
 * state between these steps.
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
import android.net.Uri;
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
import com.vellelia.htv.Fragment.MainFragment;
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
import com.vellelia.htv.view.TrueTextView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabStreamingViewTabletHelper implements ChannelAdapter.ViewHolderClicks, TvsListener {

    /**
     * Container that the inflated view is added to. prepareVideo starts playback only while this
     * container is shown.
     */
    LinearLayout layout;
    Context context;
    AQuery aq;
    API api;

    ChannelAdapter adapter;
    ChannelAdapter adapter_right;

    /**
     * Current category. It starts as an all-channels entry built in the constructor, and is
     * replaced by a popup choice or by the first entry of the category callback.
     */
    Category menu;
    /**
     * Channel being played or about to be played. It is set by item taps, playWithChannel, setTv,
     * or defaulted to the first listed channel in playStreaming; most playback and tracking steps
     * read it.
     */
    Channel tv;
    /**
     * Last parsed stream response. prepareVideo passes its ads to the player, and selectStreamCMS
     * reads its URL and detail text.
     */
    StreamEntity streamEntity;
    /**
     * Constructed with this helper as its TvsListener, so its results arrive in onSuccess and
     * onFail.
     */
    TvsStream tvsStream;

    //global
    private static Handler mHandler = new Handler();
    /**
     * Drives the play/pause icon through setPlayPauseButton. genStreaming sets it true as soon as
     * a stream is requested, and playStreaming and the pause paths set it false. isPlay asks the
     * player instead, so the two can differ.
     */
    private boolean playerIsPlay = false;
    /**
     * Active category id, or "fav" for favourites. The constructor's first click sets it through
     * cateAll, before the other methods that compare it with "fav" can run.
     */
    String cate;
    boolean firstTime = true;
    /**
     * Preference key of the older favourites list, which held content ids. changeDB moves it into
     * key and then clears it.
     */
    String key_old = "favorite";
    /**
     * Preference key of the favourite channel codes. addFavorite caps the list at 20 codes.
     */
    String key = "favorite_code";
    DecimalFormat formatter;
    /**
     * Category popup. It is kept so that showPopUp does not open a second one while this one is
     * still showing.
     */
    AlertDialog helpDialog;
    /**
     * Set from the geo check's true_network field. It defaults to true when the check returns a
     * non-200 code, nothing or a malformed body.
     */
    boolean isTrue = true;
    /**
     * Screen size in pixels at construction. init uses a fifth of the width to scale the
     * right-hand category buttons.
     */
    int width, height;
    /**
     * "th" or "other" once checkCountry's callback has run, and null before. callApiStream treats
     * null as unknown and defers blocked channels.
     */
    String country;
    /**
     * Set when a blocked channel's stream waits for checkCountry's answer, which then requests it.
     */
    boolean streamAfterCountry;
    /**
     * Last playback position seen by runnable. It is reset to 0 each time the VideoView reports
     * prepared.
     */
    int videoPosition = 0;
    /**
     * Player that plays the streams. init finds it by id on the inflated view, not through
     * binding.
     */
    ExoPlayerView exoplayerView;

    //data
    ChannelParser parser = new ChannelParser();
    /**
     * Categories for the popup. It stays null until the first category callback, and showPopUp and
     * refreshList do nothing while it is null.
     */
    List<Category> categoryList = null;
    /**
     * Full all-channels list. getCCU replaces it only when the all-channels category is active,
     * and favourites and migration match codes against it, so before it loads they find no
     * channels.
     */
    List<Channel> channelList = new ArrayList<>();
    /**
     * The single list both adapters display. It is cleared and refilled in place so both adapters
     * keep seeing it, and in favourites it may end with an "add" tile.
     */
    List<Channel> channelListInAdapter = new ArrayList<>();
    /**
     * Favourite channels in stored order. In favourites mode its positions match
     * channelListInAdapter, which delete-by-position in onItemClicks relies on.
     */
    List<Channel> favoriteList = new ArrayList<>();
    /**
     * Makes showListChannel start playback even when a channel is already set. playStreaming's
     * posted work clears it, and setTv sets it again.
     */
    boolean isSetFirstPlay = true;

    //binding
    @Bind(R.id.streaming_channelframe)
    LinearLayout channelframe;
    @Bind(R.id.streaming_infoframe)
    LinearLayout infoframe;
    @Bind(R.id.streaming_gridview)
    RecyclerView recyclerview;

    @Bind(R.id.streaming_ads)
    RelativeLayout ads;
    @Bind(R.id.streaming_videoview)
    VideoView videoview;
    @Bind(R.id.streaming_imagevideo)
    ImageView imagevideo;
    @Bind(R.id.streaming_playpauseframe)
    RelativeLayout playpauseframe;
    @Bind(R.id.streaming_playpausebutton)
    ImageView playpausebutton;
    @Bind(R.id.streaming_fullscreenbutton)
    ImageView fullscreenbutton;
    @Bind(R.id.streaming_buttomframe)
    RelativeLayout buttomframe;
    @Bind(R.id.streaming_titlevideo)
    TextView titlevideo;
    @Bind(R.id.streaming_infobutton)
    ImageView infobutton;
    @Bind(R.id.streaming_viewnum)
    TextView viewnum;
    @Bind(R.id.streaming_viewtext)
    TextView viewtext;
    @Bind(R.id.streaming_portbottomframe)
    LinearLayout portbottomframe;
    @Bind(R.id.streaming_categorybutton1)
    Button buttonfav1;
    @Bind(R.id.streaming_categorybutton2)
    Button buttonall1;
    @Bind(R.id.streaming_categorytitle)
    TextView categorytitle;
    @Bind(R.id.streaming_editbutton)
    TextView editbutton;
    @Bind(R.id.streaming_loadinghorizontallistview)
    LinearLayout loadinglistview;

    @Bind(R.id.streaming_textinfobottomframe)
    LinearLayout textinfobottomframe;
    @Bind(R.id.streaming_textinfobottom)
    TextView textinfobottom;
    @Bind(R.id.streaming_donebutton)
    TextView donebutton;
    @Bind(R.id.streaming_titlevideoinfo)
    TextView titlevideoinfo;
    @Bind(R.id.streaming_textinfo)
    TextView textinfo;

    @Bind(R.id.streaming_rightframe)
    LinearLayout rightframe;
    @Bind(R.id.streaming_categorybutton1_right)
    Button buttonfav_right;
    @Bind(R.id.streaming_categorybutton2_right)
    Button buttonall_right;
    @Bind(R.id.streaming_categorytitle_right)
    TextView categorytitle_right;
    @Bind(R.id.streaming_editbutton_right)
    TextView editbutton_right;
    /**
     * Right-hand vertical channel list. It is shown only in landscape and not in full screen.
     */
    @Bind(R.id.streaming_gridview_right)
    RecyclerView list;
    @Bind(R.id.streaming_loading_right)
    LinearLayout loading_right;

    @Bind(R.id.streaming_catchupbutton)
    ImageView catchupbutton;
    @Bind(R.id.streaming_catchuptext)
    TrueTextView catchuptext;


    /**
     * Slides the play/pause bar down and hides it. fillAfter keeps the animation's end frame while
     * the view is set invisible. runFadeIn posts it 3000 ms after showing the bar, and
     * openPlayPauseFrame restarts that delay on each touch.
     */
    Runnable runFadeOut = new Runnable() {
        @Override
        public void run() {
            final Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_down_in);
            animation.setDuration(500);
            animation.setFillAfter(true);

            playpauseframe.startAnimation(animation);
            playpauseframe.setVisibility(View.INVISIBLE);
        }
    };

    private PublisherAdView mPublisherAdView;
    private PublisherAdRequest adRequest;
    private PublisherAdView mPublisherAdViewFav;
    private PublisherAdRequest adRequestFav;


    /**
     * Shows the play/pause bar and schedules runFadeOut, so each fade-in hides itself again after
     * 3000 ms unless another touch pushes the timer back.
     */
    Runnable runFadeIn = new Runnable() {
        @Override
        public void run() {
            final Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_up_in);
            animation.setDuration(500);
            animation.setFillAfter(true);

            playpauseframe.startAnimation(animation);
            playpauseframe.setVisibility(View.VISIBLE);
            mHandler.postDelayed(runFadeOut, 3000);
        }
    };

    /**
     * runImageOut and runImageIn repost each other every 2000 ms, pulsing the thumbnail while it is
     * shown (prepareVideo hides it when playback starts) or until both are removed from mHandler.
     */
    Runnable runImageOut = new Runnable() {
        @Override
        public void run() {
            final Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
            animation.setDuration(2000);
            animation.setFillAfter(true);
            imagevideo.startAnimation(animation);

            // isShown also checks the ancestors, so hiding the thumbnail's parent, as runnable and
            // prepareVideo do, ends the pulse at its next step.
            if (imagevideo.isShown()) {
                mHandler.postDelayed(runImageIn, 2000);
            }
        }
    };

    Runnable runImageIn = new Runnable() {
        @Override
        public void run() {
            final Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
            animation.setDuration(2000);
            animation.setFillAfter(true);
            imagevideo.startAnimation(animation);

            if (imagevideo.isShown()) {
                mHandler.postDelayed(runImageOut, 2000);
            }
        }
    };

    /**
     * Polls the VideoView once it is prepared. An unchanged position while isPlaying is true
     * counts as still buffering, so it keeps the thumbnail and play icon and polls again in 200
     * ms. Any change of position, or a stop, switches to the pause icon and a black background,
     * hides the thumbnail, cancels the pulse and ends the polling.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {

            final int currentPosition = videoview.getCurrentPosition();
            // Example: prepared at 0 and still at 0 loops every 200 ms; once getCurrentPosition
            // returns, say, 400, the else branch runs once and no further poll is posted.
            if (videoPosition == currentPosition && videoview.isPlaying()) {
                playpausebutton.setBackgroundResource(R.drawable.play);


                ((View) imagevideo.getParent()).setVisibility(View.VISIBLE);
                ((View) videoview.getParent()).setBackgroundColor(Color.WHITE);

                videoPosition = currentPosition;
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
     * While the bar is visible, a touch cancels and re-posts the 3000 ms hide so the bar stays up;
     * otherwise it fades the bar in. Returning false leaves the touch to the player view.
     */
    @OnTouch(R.id.exoplayer_view)
    public boolean openPlayPauseFrame() {
        if (playpauseframe.isShown()) {
            mHandler.removeCallbacks(runFadeOut);
            mHandler.postDelayed(runFadeOut, 3000);
        } else {
            mHandler.post(runFadeIn);

        }
        return false;
    }

    /**
     * Pausing goes through the player view and stops stream tracking. Resuming does not unpause:
     * it shows the thumbnail and restarts the channel through playStreaming, which requests a new
     * stream.
     */
    @OnClick(R.id.streaming_playpausebutton)
    public void playPauseVideo() {

        if (playerIsPlay) {
            try {
                exoplayerView.pausePlayer();
            } catch (Exception ex) {
            }
            StatisticHelper.getInstance().stopstreammingTracker();
            StatisticHelper.getInstance().sendEvent("Player Interaction", "Pause", tv.getChannel_code() + "," + tv.getChannel_name() + "," + tv.getContent_id());

            playerIsPlay = false;
            setPlayPauseButton();
        } else {
            ((View) imagevideo.getParent()).setVisibility(View.VISIBLE);
            ((View) videoview.getParent()).setBackgroundColor(Color.WHITE);
            playStreaming();
        }
    }

    /**
     * Acts only when favourites is not already selected, so repeated taps do not refetch. Both
     * button pairs are switched together so that either pane shows the same choice.
     */
    @OnClick({R.id.streaming_categorybutton1, R.id.streaming_categorybutton1_right})
    public void cateFav() {
        if (!buttonfav1.isSelected()) {
            buttonall_right.setSelected(false);
            buttonall1.setSelected(false);
            buttonfav_right.setSelected(true);
            buttonfav1.setSelected(true);

            // The shared logo view opens the category popup (see init). It is hidden while
            // favourites are shown.
            Util.logo_right.setVisibility(View.GONE);
            editbutton.setVisibility(View.VISIBLE);
            editbutton_right.setVisibility(View.VISIBLE);
            cate = "fav";
            fetchingData();
        }
    }

    @OnClick({R.id.streaming_categorybutton2, R.id.streaming_categorybutton2_right})
    public void cateAll() {
        // Acts only when All is not already selected. cate becomes menu's id, which is the popup's
        // last choice when there was one, so this tab shows that category rather than always all
        // channels.
        if (!buttonall1.isSelected()) {
            buttonall_right.setSelected(true);
            buttonall1.setSelected(true);
            buttonfav_right.setSelected(false);
            buttonfav1.setSelected(false);

            Util.logo_right.setVisibility(View.VISIBLE);

            // Leaving favourites while in delete mode turns delete mode off first. editFavorite
            // may append an add tile, which the fetch that follows replaces.
            if (adapter.getIsDel()) {
                editFavorite();
            }

            editbutton.setVisibility(View.GONE);
            editbutton_right.setVisibility(View.GONE);
            cate = menu.getId();
            fetchingData();
        }
    }

    /**
     * Info and channel frames share the same space. landScreen closes the info frame through the
     * done button, because landscape shows the text in textinfobottomframe instead.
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
    // end binding

    public void isVisibleLogoRight() {
        // Restores the logo's visibility from cate alone, following the same rule that cateFav and
        // cateAll apply.
        if (cate.equalsIgnoreCase("fav")) {
            Util.logo_right.setVisibility(View.GONE);
        } else {
            Util.logo_right.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Order matters. The screen size is read before init, which scales buttons from the width.
     * init binds the views before the All click, which sets cate and starts the first fetch, and
     * the methods that read cate are only usable after that. Orientation is left to the sensor.
     */
    public TabStreamingViewTabletHelper(LinearLayout layout, Context context) {
        this.layout = layout;
        this.context = context;
        this.aq = new AQuery(context);
        this.api = new API(context);
        menu = new Category();
        menu.setId(context.getResources().getString(R.string.category_all_channel));
        menu.setTitle("All");
        tvsStream = new TvsStream(context, this);
        formatter = new DecimalFormat("###,###,###");

        ((Activity) this.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.width = dm.widthPixels;
        this.height = dm.heightPixels;

        init();

        buttonall1.performClick();
        isTrue = true;
        checkCountry();

    }

    /**
     * Stops stream tracking and opens the catch-up screen for the current channel, passing its
     * schedule code under the channel_code extra. It does nothing before a channel is chosen, and
     * playStreaming disables the button for channels without catch-up.
     */
    @OnClick(R.id.streaming_catchupbutton)
    public void catchUpContent() {
        if (tv != null) {

            StatisticHelper.getInstance().stopstreammingTracker();

            Intent it = new Intent(context, CatchUpActivity.class);
            it.putExtra("channel_code", tv.getSchedule_code());
            it.putExtra("channel_name", tv.getChannel_name());
            context.startActivity(it);
        }
    }

    /**
     * Toggles delete mode on both adapters. Leaving delete mode appends the add tile again, and
     * entering it removes the last item, both only below 20 favourites, which is exactly when
     * showListChannel appended the tile. At 20 favourites there is no tile to add or remove.
     */
    @OnClick({R.id.streaming_editbutton, R.id.streaming_editbutton_right})
    public void editFavorite() {
        if (adapter.getIsDel()) {
            adapter.setIsDel(false);
            adapter_right.setIsDel(false);
            editbutton.setText(R.string.edit);
            editbutton_right.setText(R.string.edit);

            if (favoriteList.size() < 20) {
                Channel addTile = new Channel();
                addTile.setChannel_name("");
                addTile.setContent_id("add");
                channelListInAdapter.add(addTile);

                adapter.notifyDataSetChanged();
                adapter_right.notifyDataSetChanged();
            }


        } else {
            adapter.setIsDel(true);
            adapter_right.setIsDel(true);
            editbutton.setText(R.string.done);
            editbutton_right.setText(R.string.done);

            if (favoriteList.size() < 20) {
                // The last entry is the add tile here: with 5 favourites the list holds 6 items
                // and index 5 is removed.
                channelListInAdapter.remove(channelListInAdapter.size() - 1);

                adapter.notifyDataSetChanged();
                adapter_right.notifyDataSetChanged();
            }
        }
    }

    @OnClick(R.id.streaming_fullscreenbutton)
    public void toggleFullScreen() {
        // The shared MainFragment.isFullScreen flag is read when the posted work runs, not at the
        // moment of the click. The local layout changes before MainFragment's own method is
        // called.
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                if (MainFragment.isFullScreen) {
                    notFullScreen();
                    MainFragment.exitFullScreen(context);
                    fullscreenbutton.setBackgroundResource(R.drawable.fullscreen);
                } else {
                    fullScreen();
                    MainFragment.fullScreen(context);
                    fullscreenbutton.setBackgroundResource(R.drawable.fullscreen_exit);
                }
            }
        });
    }

    @OnClick(R.id.streaming_ads)
    public void goToGooglePlayStore() {
        // Opens the link held in a string resource with a view intent. FLAG_ACTIVITY_NEW_TASK lets
        // the context start it even if it is not an Activity.
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(context.getResources().getString(R.string.dynamiclink_trueid_app)));
        context.startActivity(intent);


    }

    /**
     * Hides the lower and right-hand panels and the active tab's ad. cate decides which of the two
     * ad views is hidden, so it must already be set.
     */
    public void fullScreen() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                fullscreenbutton.setBackgroundResource(R.drawable.fullscreen_exit);
                buttomframe.setVisibility(View.GONE);
                rightframe.setVisibility(View.GONE);

                if (cate.equalsIgnoreCase("fav")) {
                    mPublisherAdViewFav.setVisibility(View.GONE);
                } else {
                    mPublisherAdView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Restores the ad of the active tab, then reapplies the landscape or portrait layout according
     * to MainFragment.isLandscape.
     */
    public void notFullScreen() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                fullscreenbutton.setBackgroundResource(R.drawable.fullscreen);
                buttomframe.setVisibility(View.VISIBLE);


                if (cate.equalsIgnoreCase("fav")) {
                    mPublisherAdViewFav.setVisibility(View.VISIBLE);
                } else {
                    mPublisherAdView.setVisibility(View.VISIBLE);
                }

                if (MainFragment.isLandscape) {
                    landScreen();
                } else {
                    portScreen();
                }
            }
        });
    }

    /**
     * Landscape gives the lower frame a weight of 0.6 against portrait's 1.2, with height 0 so the
     * weight alone sets its share. It swaps the portrait info row for textinfobottomframe and
     * shows the right-hand list unless the screen is full screen.
     */
    public void landScreen() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0, 0.6f);

                buttomframe.setLayoutParams(layout);
                portbottomframe.setVisibility(View.GONE);
                ((LinearLayout) infobutton.getParent()).setVisibility(View.GONE);
                textinfobottomframe.setVisibility(View.VISIBLE);

                // Landscape hides the info button's row, so an open info frame is closed through
                // the done button to bring back the channel frame.
                if (infoframe.getVisibility() == View.VISIBLE) {
                    donebutton.performClick();
                }

                if (!MainFragment.isFullScreen) {
                    rightframe.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Portrait hides the right-hand list and the landscape text, and restores the lower frame and
     * the info row. Unlike landScreen, it does not check full-screen state.
     */
    public void portScreen() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0, 1.2f);
                buttomframe.setLayoutParams(layout);

                rightframe.setVisibility(View.GONE);
                textinfobottomframe.setVisibility(View.GONE);
                portbottomframe.setVisibility(View.VISIBLE);
                ((LinearLayout) infobutton.getParent()).setVisibility(View.VISIBLE);
            }
        });
    }

    // init layout
    private void init() {
        // The layout is inflated without a parent and attached only at the end by layout.addView.
        // ButterKnife.bind must run before any bound field is touched, and the listeners below
        // rely on that.
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.streaming_view_tablet, null);

        ButterKnife.bind(this, view);

        exoplayerView = (ExoPlayerView) view.findViewById(R.id.exoplayer_view);

        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Polling of runnable starts from position 0 on the handler each time a stream is
                // prepared.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        videoPosition = 0;
                        mHandler.postDelayed(runnable, 0);
                    }
                });

            }
        });

        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener. The UI reset runs on the handler.
        videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Toast.makeText(context, "Streaming Error", Toast.LENGTH_LONG).show();
                        } catch (Exception ex) {
                            LOG.e("Streaming", "setOnErrorListener Exception ", ex);
                        }

                        try {
                            videoview.stopPlayback();
                            mHandler.removeCallbacks(runnable);
                        } catch (Exception ex) {
                        }


                        ((View) imagevideo.getParent()).setVisibility(View.VISIBLE);
                        ((View) videoview.getParent()).setBackgroundColor(Color.WHITE);
                    }
                });

                return true;
            }
        });

        // Both adapters wrap the same channelListInAdapter, so each change to that list is
        // followed by notifyDataSetChanged on both.
        GridLayoutManager gridlayoutManager = new GridLayoutManager(context, context.getResources().getInteger(R.integer.allchannel_grid_span));
        recyclerview.setLayoutManager(gridlayoutManager);
        adapter = new ChannelAdapter(context, channelListInAdapter, false, false);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemsClick(this);

        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(linearlayoutManager);
        adapter_right = new ChannelAdapter(context, channelListInAdapter, true, false);
        list.setAdapter(adapter_right);
        adapter_right.setOnItemsClick(this);


        // Util.logo_right is a static view; this helper sets its icon and makes a tap open the
        // category popup.
        Util.logo_right.setVisibility(View.VISIBLE);
        Util.logo_right.setBackgroundResource(R.drawable.btn_submenu02);
        Util.logo_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopUp();
            }
        });


        buttonfav_right.setTypeface(Util.getTMediumFont(context));
        buttonfav1.setTypeface(Util.getTMediumFont(context));
        buttonall_right.setTypeface(Util.getTMediumFont(context));
        buttonall1.setTypeface(Util.getTMediumFont(context));
        textinfo.setTypeface(Util.getTMediumFont(context));
        donebutton.setTypeface(Util.getTBoldFont(context));
        titlevideoinfo.setTypeface(Util.getTBoldFont(context));
        viewtext.setTypeface(Util.getTLightFont(context));
        categorytitle.setTypeface(Util.getTMediumFont(context));
        editbutton.setTypeface(Util.getTMediumFont(context));
        titlevideo.setTypeface(Util.getTLightFont(context));
        textinfobottom.setTypeface(Util.getTMediumFont(context));
        categorytitle_right.setTypeface(Util.getTMediumFont(context));
        editbutton_right.setTypeface(Util.getTMediumFont(context));

        // Integer division happens before the float conversion: a width of 1282 gives 256, not
        // 256.4.
        float widthportview = (width / 5);
        Util.autoScalebuttonToHeight(context, buttonfav_right, widthportview, context.getString(R.string.category1));
        Util.autoScalebuttonToHeight(context, buttonall_right, widthportview, context.getString(R.string.category2));

        // Publisher ads
        mPublisherAdView = (PublisherAdView) view.findViewById(R.id.publisherAdView);
        mPublisherAdViewFav = (PublisherAdView) view.findViewById(R.id.publisherAdViewFav);
        // Each ad view keeps its own request, so reloadPublisherAds can reload just the one for
        // the active tab. Both are loaded once here.
        adRequest = new PublisherAdRequest.Builder().build();
        adRequestFav = new PublisherAdRequest.Builder().build();

        mPublisherAdView.setAdSizes(AdSize.LEADERBOARD);
        mPublisherAdViewFav.setAdSizes(AdSize.LEADERBOARD);

        mPublisherAdView.loadAd(adRequest);
        mPublisherAdViewFav.loadAd(adRequestFav);
        ads.setVisibility(View.GONE);


        layout.addView(view);
    }

    /**
     * Favourites are resolved locally and shown at once. Other categories request the category's
     * channels, and the answer arrives in getCBApiGetListCMSTablet, which the weak handler finds
     * by method name, so renaming that method silently stops the callback.
     */
    private void fetchingData() {
        loadinglistview.setVisibility(View.VISIBLE);
        loading_right.setVisibility(View.VISIBLE);

        if (cate.equalsIgnoreCase("fav")) {
            getFavorite(SharedPreference.getPreferenceStringArray(context, key));
            showListChannel();
        } else {


            StatisticHelper.getInstance().prepareAppspeed();
            //get channel list
            AjaxCallback<JSONObject> objectRequest = new AjaxCallback<>();
            objectRequest.url(api.getApiGetListCMS(cate)).type(JSONObject.class).weakHandler(this, "getCBApiGetListCMSTablet");
            objectRequest.header(APIHeaderParam.API_HEADER_KEY, APIHeaderParam.API_HEADER_VALUE);
            aq.ajax(objectRequest);
        }
    }

    /**
     * Requests current viewer counts and lets the parser merge them into list. Any missing,
     * non-200, empty or malformed answer only turns the count display off in both adapters, and
     * the list is shown in every case.
     */
    private void getCCU(final List<Channel> list) {
        aq.ajax(api.getApiGetCCU(), JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {

                try {

                    if (json != null) {
                        int code = json.getInt("code");
                        if (code == 200) {
                            JSONObject response = json.getJSONObject("response");
                            int totalResult = response.getInt("total_result");

                            if (totalResult > 0) {
                                adapter.setIsCCU(true);
                                adapter_right.setIsCCU(true);

                                JSONObject item = response.getJSONObject("item");
                                parser.matchCCU(list, item);
                            } else {
                                adapter.setIsCCU(false);
                                adapter_right.setIsCCU(false);
                            }
                        } else {
                            adapter.setIsCCU(false);
                            adapter_right.setIsCCU(false);
                        }
                    } else {
                        adapter.setIsCCU(false);
                        adapter_right.setIsCCU(false);
                    }
                } catch (JSONException jsone) {
                    jsone.printStackTrace();
                    adapter.setIsCCU(false);
                    adapter_right.setIsCCU(false);
                }


                // cate is read when the answer arrives. If the category changed in the meantime,
                // that decides whether channelList is updated, while the adapter list is always
                // replaced with this answer.
                if (cate.equals(context.getResources().getString(R.string.category_all_channel))) {
                    channelList.clear();
                    channelList.addAll(list);
                }

                channelListInAdapter.clear();
                channelListInAdapter.addAll(list);
                showListChannel();
            }
        });
    }

    /**
     * Runs migration when any legacy favourites exist, then fills both adapters for the active tab
     * and shows that tab's ad view. It resets both lists to the top, hides the loading indicators,
     * and may start playback.
     */
    private void showListChannel() {

        // A non-empty legacy store of either kind calls changeDB, which migrates only while the
        // new key is still empty.
        if (SharedPreference.getPreferenceStringArray(context, key_old).size() > 0 || UtilDatabase.getDataListInDB(context).size() > 0) {
            changeDB();
        }


        if (cate.equalsIgnoreCase("fav")) {
            channelListInAdapter.clear();
            channelListInAdapter.addAll(favoriteList);

            // Publisher ads
            mPublisherAdViewFav.setVisibility(View.VISIBLE);
            mPublisherAdView.setVisibility(View.GONE);

            // The add tile is a placeholder channel with content id "add", which onItemClicks
            // recognises. It is appended only below the 20-favourite cap.
            if (favoriteList.size() < 20) {
                Channel addTile = new Channel();
                addTile.setContent_id("add");
                addTile.setChannel_name("");

                channelListInAdapter.add(addTile);
            }

            categorytitle.setText(String.format(context.getString(R.string.categorytitle), "" + favoriteList.size()));
            categorytitle_right.setText(String.format(context.getString(R.string.categorytitle), "" + favoriteList.size()));

            adapter.notifyDataSetChanged();
            adapter_right.notifyDataSetChanged();

            reloadPublisherAds();

        } else {

            // Publisher ads
            mPublisherAdViewFav.setVisibility(View.GONE);
            mPublisherAdView.setVisibility(View.VISIBLE);

            categorytitle.setText(menu.getTitle());
            categorytitle_right.setText(menu.getTitle());

            adapter.notifyDataSetChanged();
            adapter_right.notifyDataSetChanged();

            reloadPublisherAds();
        }

        recyclerview.scrollToPosition(0);
        list.scrollToPosition(0);
        loadinglistview.setVisibility(View.GONE);
        loading_right.setVisibility(View.GONE);

        // && binds tighter than ||: playback starts when nothing has been played and no ad screen
        // is open, or when a first play is still pending. For example, after setTv the channel is
        // set, but isSetFirstPlay makes the next list load play it.
        if (tv == null && !HomeActivity.openAds || isSetFirstPlay) {
            playStreaming();
        }
    }

    @Override
    public void onSuccess(String uri) {
        // A URL from tvsStream takes the same path as a URL from the stream API.
        prepareVideo(uri);
    }

    /**
     * Starts only while the container is on screen, so a hidden tab neither plays nor sends
     * tracking. The player call runs on the handler, after the thumbnail's parent has been hidden,
     * and any exception from it is dropped.
     */
    private void prepareVideo(final String uri) {
        if (layout.isShown()) {
            StatisticHelper.getInstance().sendEvent("Player Interaction", "Play", tv.getChannel_code() + "," + tv.getChannel_name() + "," + tv.getContent_id());
            StatisticHelper.getInstance().streammingTracker(String.format(context.getString(R.string.statstream), tv.getChannel_code()));
            StatisticHelper.getInstance().pageTracker(String.format(context.getString(R.string.stat), tv.getChannel_name() + "live") + "A");

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((View) imagevideo.getParent()).setVisibility(View.GONE);
                        exoplayerView.setStreamUri(uri, tv, streamEntity.getAds());
                    } catch (Exception ex) {

                    }
                }
            });
        }
    }

    public void releaseExoPlayer() {
        // Does nothing when init never found the player view.
        if (exoplayerView != null) {
            exoplayerView.removePlayer();
        }
    }

    // PopUp Menu
    private void showPopUp() {

        // Opens at most one popup, and only after the categories have loaded; a tap on the logo
        // before then does nothing.
        if (helpDialog == null || !helpDialog.isShowing()) {

            if (categoryList != null) {
                AlertDialog.Builder helpBuilder = new AlertDialog.Builder(context);
                helpBuilder.setTitle("");
                final View v = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_category_news, null);

                ((TextView) v.findViewById(R.id.text)).setTypeface(Util.getTBoldFont(context));

                helpBuilder.setView(v);
                helpDialog = helpBuilder.create();
                helpDialog.show();
                ListView ls = (ListView) v.findViewById(R.id.ls);
                String[] list = parserListToStringArr();
                ls.setAdapter(new itemDialogAdapter(context, R.layout.item_category_dialog, list));
                ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView,
                                            int position, long id) {

                        // The position indexes categoryList directly, which works because
                        // parserListToStringArr built the titles in the same order.
                        menu = categoryList.get(position);
                        cate = menu.getId();

                        fetchingData();

                        helpDialog.dismiss();

                    }
                });
            }

        }
    }

    /**
     * Returns the titles in categoryList order. It needs categoryList to be non-null, which
     * showPopUp checks before calling.
     */
    private String[] parserListToStringArr() {
        String[] list = new String[categoryList.size()];

        for (int i = 0; i < list.length; i++) {
            list[i] = categoryList.get(i).getTitle();
        }

        return list;
    }

    // Dialog Share
    private void openDialogShare() {
        // Builds a title-less dialog from a shared layout and adds a Share button, a divider and a
        // Copy Link button to it. Both buttons act on the same fixed link and close the dialog.
        final Dialog dialogshare = new Dialog(context);


        View v = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_truemoveonly, null);
        Button close = (Button) v.findViewById(R.id.dialog_truemove_button);
        LinearLayout content = (LinearLayout) v.findViewById(R.id.dialog_truemove_layout);


        Button sharebutton = new Button(context);
        sharebutton.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        sharebutton.setBackgroundColor(Color.WHITE);
        sharebutton.setText("Share");
        sharebutton.setTextColor(context.getResources().getColor(R.color.orange));
        sharebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticHelper.getInstance().sendSocial("Other", "Share", "URL,https://share.example/live");

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "H TV");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://share.example/live");
                context.startActivity(Intent.createChooser(sendIntent, "Share Action"));

                dialogshare.dismiss();

            }
        });

        ImageView line = new ImageView(context);
        line.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        line.setBackgroundResource(R.drawable.line);

        Button urlbutton = new Button(context);
        urlbutton.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        urlbutton.setBackgroundColor(Color.WHITE);
        urlbutton.setText("Copy Link");
        urlbutton.setTextColor(context.getResources().getColor(R.color.orange));
        urlbutton.setOnClickListener(new View.OnClickListener() {
            // The android.content ClipboardManager exists from API 11, hence the annotation. Any
            // failure is ignored and the dialog still closes.
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onClick(View v) {

                try {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("H TV", "https://share.example/live"));

                    Toast.makeText(context, context.getString(R.string.copytext), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {

                }

                dialogshare.dismiss();

            }
        });

        content.addView(sharebutton);
        content.addView(line);
        content.addView(urlbutton);

        // requestWindowFeature must come before setContentView, since Dialog refuses feature
        // requests once content has been added.
        dialogshare.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogshare.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogshare.setContentView(v);
        dialogshare.show();

        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogshare.dismiss();
            }

        });
    }

    // Dialog Favorite
    private void openDialogAddFavorite() {
        // Builds the same shared dialog with a single button that calls addFavorite and then
        // closes.
        final Dialog dialogadd = new Dialog(context);


        View v = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_truemoveonly, null);
        Button close = (Button) v.findViewById(R.id.dialog_truemove_button);
        LinearLayout content = (LinearLayout) v.findViewById(R.id.dialog_truemove_layout);

        Button add = new Button(context);
        add.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        add.setBackgroundColor(Color.WHITE);
        add.setText(context.getString(R.string.addfavorite_alert_add));
        add.setTextColor(context.getResources().getColor(R.color.orange));
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                addFavorite();

                dialogadd.dismiss();

            }
        });

        content.addView(add);


        dialogadd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogadd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogadd.setContentView(v);
        dialogadd.show();

        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogadd.dismiss();
            }

        });
    }

    // Add Favorite
    private void addFavorite() {


        // Stores the current channel's code unless it is already present, compared
        // case-insensitively, or 20 codes are stored; each refusal is shown as a message. On
        // success, favoriteList grows as well.
        if (tv != null) {
            boolean isAddFav = false;
            ArrayList<String> list = SharedPreference.getPreferenceStringArray(context, key);
            for (int index = 0; index < list.size(); index++) {
                if (list.get(index).equalsIgnoreCase(tv.getChannel_code())) {
                    isAddFav = true;
                    break;
                }
            }

            if (isAddFav) {
                AlertDialog.Builder messageBox = new AlertDialog.Builder(context);
                messageBox.setTitle("");
                messageBox.setMessage(context.getString(R.string.addfavorite_alert_added));
                messageBox.setPositiveButton(R.string.button_ok, null);
                messageBox.show();
            } else if (list.size() >= 20) {
                AlertDialog.Builder messageBox = new AlertDialog.Builder(context);
                messageBox.setTitle("");
                messageBox.setMessage(context.getString(R.string.addfavorite_alert_more));
                messageBox.setPositiveButton(R.string.button_ok, null);
                messageBox.show();
            } else {

                StatisticHelper.getInstance().sendEvent("Favorite", "Add Channel", tv.getChannel_code() + "," + tv.getChannel_name());

                list.add(tv.getChannel_code());
                SharedPreference.setPreferenceStringArray(context, key, list);
                favoriteList.add(tv);
            }
        }
    }

    /**
     * Fills key with channel codes while key is empty. It uses the older preference list of
     * content ids if that has entries, and otherwise the database rows' content_id. Each id maps
     * to the code of the first channel in channelList with that content id, and ids with no match
     * are dropped. The source is cleared afterwards, so this runs once per stored set even if
     * channelList was still empty and nothing matched.
     */
    private void changeDB() {

        if (SharedPreference.getPreferenceStringArray(context, key).size() == 0 && channelList != null) {
            // migrate favorites stored under the old key
            if (SharedPreference.getPreferenceStringArray(context, key_old).size() > 0) {
                ArrayList<String> listfavold = SharedPreference.getPreferenceStringArray(context, key_old);
                if (listfavold.size() > 0) {
                    ArrayList<String> listfav = new ArrayList<String>();
                    for (int index = 0; index < listfavold.size(); index++) {
                        for (int j = 0; j < channelList.size(); j++) {
                            if (channelList.get(j).getContent_id().equalsIgnoreCase(listfavold.get(index))) {
                                Log.e("changeDB", channelList.get(j).getChannel_name() + " : " + listfavold.get(index));
                                listfav.add(channelList.get(j).getChannel_code());
                                break;
                            }
                        }
                    }

                    SharedPreference.setPreferenceStringArray(context, key, listfav);
                    SharedPreference.setPreferenceStringArray(context, key_old, null);
                }
            } else {
                List<HashMap<String, Object>> listDB = UtilDatabase.getDataListInDB(context);
                if (listDB.size() > 0) {
                    ArrayList<String> listfav = new ArrayList<String>();
                    for (int index = 0; index < listDB.size(); index++) {
                        for (int j = 0; j < channelList.size(); j++) {
                            if (channelList.get(j).getContent_id().equalsIgnoreCase(String.valueOf(listDB.get(index).get("content_id")))) {
                                listfav.add(channelList.get(j).getChannel_code());
                                break;
                            }
                        }
                    }

                    SharedPreference.setPreferenceStringArray(context, key, listfav);
                    UtilDatabase.deleteDataInDB(context, null, null);
                }
            }
        }


    }

    /**
     * Rebuilds favoriteList in stored order, matching codes case-insensitively against channelList
     * and skipping codes with no channel. For example, stored A, X, B with X unknown gives two
     * favourites.
     */
    private void getFavorite(ArrayList<String> list) {
        favoriteList.clear();
        if (channelList != null) {
            for (int index = 0; index < list.size(); index++) {
                String fav = list.get(index);
                for (int j = 0; j < channelList.size(); j++) {
                    if (fav.equalsIgnoreCase(channelList.get(j).getChannel_code())) {
                        favoriteList.add(channelList.get(j));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Skipped when the category list is empty or not loaded yet.
     */
    public void refreshList() {

        if(categoryList == null || categoryList.size() == 0) {
            return;
        }

        loadinglistview.setVisibility(View.VISIBLE);
        fetchingData();
    }

    // Adapter Click
    @Override
    public void onItemClicks(View view, final int position) {
        // There are three cases. In favourites delete mode, a tap asks to remove that channel; in
        // favourites, the add tile opens the add screen; anything else becomes tv and plays.
        if (cate.equalsIgnoreCase("fav") && adapter.getIsDel()) {


            AlertDialog.Builder messageBox = new AlertDialog.Builder(context);
            messageBox.setTitle("");
            messageBox.setMessage(context.getString(R.string.addfavorite_alert_delete));
            messageBox.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ArrayList<String> list = SharedPreference.getPreferenceStringArray(context, key);
                    // The stored code is found by value, and then the same position is removed
                    // from favoriteList and from the adapter list. The two line up because
                    // showListChannel copied favoriteList in order: deleting position 2 of A, B, C
                    // removes C from both lists and from storage.
                    for (int index = 0; index < list.size(); index++) {
                        // delete key fav
                        if (list.get(index).equalsIgnoreCase(channelListInAdapter.get(position).getChannel_code())) {
                            Channel removed = channelListInAdapter.get(position);
                            StatisticHelper.getInstance().sendEvent("Favorite", "Remove Channel", removed.getChannel_code() + removed.getChannel_name());

                            list.remove(index);
                            SharedPreference.setPreferenceStringArray(context, key, list);
                            favoriteList.remove(position);
                            channelListInAdapter.remove(position);

                            adapter.notifyDataSetChanged();
                            adapter_right.notifyDataSetChanged();

                            categorytitle.setText(String.format(context.getString(R.string.categorytitle), "" + favoriteList.size()));
                            categorytitle_right.setText(String.format(context.getString(R.string.categorytitle), "" + favoriteList.size()));
                            break;
                        }
                    }
                }
            });
            messageBox.setNegativeButton(context.getString(R.string.button_cancel), null);
            messageBox.show();
        } else if (cate.equalsIgnoreCase("fav") && channelListInAdapter.get(position).getContent_id().equalsIgnoreCase("add")) {


            Intent it = new Intent(context, AddFavoriteActivity.class);
            context.startActivity(it);

        } else {
            tv = channelListInAdapter.get(position);

            // Firebase Tracking
            StatisticHelper.getInstance().sendLogEventFirebase(tv.getChannel_name());

            StatisticHelper.getInstance().sendEvent("User Action", "Click", "Channel," + tv.getChannel_name());
            playStreaming();

        }

    }

    public void pauseVideo() {

        // Pause from outside the button. Unlike playPauseVideo, it does not bring back the
        // thumbnail, and it reads tv for the tracking event.
        playerIsPlay = false;


        if (exoplayerView != null) {
            exoplayerView.pausePlayer();
        }

        // Stop tracking
        StatisticHelper.getInstance().stopstreammingTracker();
        // Stop custom tracking
        StatisticHelper.getInstance().sendEvent("Player Interaction", "Pause", tv.getChannel_code() + "," + tv.getChannel_name());

        // View Update
        setPlayPauseButton();

    }

    // play streaming
    public void playStreaming() {
        // Resets the icon state and defaults tv to the first listed channel. The posted work stops
        // the old VideoView and shows a white thumbnail, loads the channel image (which restarts
        // the pulse on success), fills in the titles and catch-up state, and then requests the
        // stream.
        playerIsPlay = false;

        if (tv == null && channelListInAdapter.size() > 0) {
            tv = channelListInAdapter.get(0);
        }

        if (tv != null) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {

                        // Cleared here, so later list loads no longer force a play until setTv
                        // sets it again.
                        isSetFirstPlay = false;
                        videoview.stopPlayback();

                        ((View) imagevideo.getParent()).setVisibility(View.VISIBLE);
                        ((View) videoview.getParent()).setBackgroundColor(Color.WHITE);
                        imagevideo.setImageResource(R.color.white);
                    } catch (Exception ex) {
                    }
                    Picasso.with(context).load(tv.getThumbnail()).centerCrop().fit().into(imagevideo, new Callback() {
                        @Override
                        public void onSuccess() {
                            // Both pulse steps are removed before restarting, so quick successive
                            // loads never run two pulse loops at once.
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

                    // Channels without catch-up get a grey, disabled button, so catchUpContent
                    // cannot be reached from it.
                    if (tv.getCatch_up()) {
                        catchupbutton.setImageResource(R.drawable.catchup);
                        catchuptext.setTextColor(context.getResources().getColor(R.color.orange));
                        catchupbutton.setEnabled(true);
                    } else {
                        catchupbutton.setImageResource(R.drawable.catchup_grey);
                        catchuptext.setTextColor(context.getResources().getColor(R.color.gray_2));
                        catchupbutton.setEnabled(false);
                    }

                    // Request stream
                    genStreaming();

                }
            });

        }

    }

    /**
     * Returns the token sent with the geo request, or an empty string when EncryptCheckIP throws.
     */
    private String getLicense() {
        EncryptCheckIP encryptCheckIP = new EncryptCheckIP();
        String license = "";
        try {
            license = encryptCheckIP.encrypt();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return license;
    }

    /**
     * Asks the geo service for country, proxy and isp. A non-200, empty or malformed response
     * defaults to "th" with isTrue true. The request is asynchronous, so the click at the end runs
     * before any answer arrives; a blocked channel's stream asked for before it is requested here.
     */
    private void checkCountry() {

        try {
            String license = getLicense();
            JSONObject params = new JSONObject();
            try {
                params.put("appid", "htv");
                // condition is sent as a string that contains a JSON array, not as a nested array.
                params.put("condition", "[\"country\",\"proxy\",\"isp\"]");
                params.put("license", license);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            aq.ajax(new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject object, AjaxStatus status) {
                    if (object != null) {
                        try {
                            if (object.getInt("result_code") == 200) {
                                JSONObject result = object.getJSONObject("result");
                                if (result.getString("country_code").equalsIgnoreCase("th")) {
                                    country = "th";
                                } else {
                                    country = "other";
                                }

                                // Boolean.valueOf yields true only for "true" in any letter case;
                                // any other string gives false.
                                isTrue = Boolean.valueOf(result.getString("true_network"));
                            } else {
                                country = "th";
                                isTrue = true;
                            }
                        } catch (JSONException ex) {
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
                    .param(AQuery.POST_ENTITY, new StringEntity(params.toString(), "UTF-8")));
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // cateAll acts only when All is not yet selected, so if the constructor's click already
        // selected it this click starts no fetch.
        buttonall1.performClick();
    }

    private void genStreaming() {
        // The request is skipped only when both content id and channel code are null. Either way,
        // the icon switches to pause and the tab's ad reloads without waiting for the stream
        // answer.
        if (tv.getContent_id() != null || tv.getChannel_code() != null) {
            callApiStream(tv.getContent_id());
        }

        playerIsPlay = true;
        setPlayPauseButton();
        reloadPublisherAds();
    }

    private void backOutAlert() {
        // Shown when the stream's backout start still lies ahead. It uses the channel's live
        // message if there is one, and otherwise a generic retry text.
        if (!TextUtils.isEmpty(tv.getLive_msg())) {
            AlertDialog.Builder messageBox = new AlertDialog.Builder(context);
            messageBox.setTitle("");
            messageBox.setMessage(tv.getLive_msg());
            messageBox.setPositiveButton(R.string.button_ok, null);
            messageBox.show();
        } else {
            AlertDialog.Builder messageBox = new AlertDialog.Builder(context);
            messageBox.setTitle("block_msge is empty.");
            messageBox.setMessage(R.string.alerttexttryagain);
            messageBox.setPositiveButton(R.string.button_ok, null);
            messageBox.show();
        }
    }

    // Select stream CMS
    private void selectStreamCMS(String timeElapsed) {
        // Plays the parsed stream URL and shows the detail HTML in textinfo, using the flagged
        // fromHtml on API 24 and later. A detail that fails to convert leaves textinfo empty.
        prepareVideo(streamEntity.getStreamModel().getStream_url());

        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                textinfo.setText(Html.fromHtml(streamEntity.getDetail(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                textinfo.setText(Html.fromHtml(streamEntity.getDetail()));
            }

        } catch (Exception ex) {
            textinfo.setText("");
        }

    }

    // API CMS
    //get data
    public void getCBApiGetListCMSTablet(String url, JSONObject json, AjaxStatus status) {
        // Reached by name from fetchingData's request. The first answer also starts the category
        // request. A body with data and shelf_items goes through getCCU, which shows the list,
        // while a body missing either is only logged and the loading indicators stay up.
        StatisticHelper.getInstance().appspeedTracker("Category", "LoadTime", cate);
        try {

            if (categoryList == null) {
                callApiCategory();
            }

            // A failed request gives no json: the loading indicators go, the list stays.
            if (json == null) {
                loadinglistview.setVisibility(View.GONE);
                loading_right.setVisibility(View.GONE);
                return;
            }

            JSONObject data = json.getJSONObject("data");
            JSONArray list = data.getJSONArray("shelf_items");
            List<Channel> dataList = parser.getChannelListCMS(list);

            getCCU(dataList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // callApiStream
    private void callApiStream(String content_id) {

        // Blocked channels are refused outside "th", and wait for checkCountry while country is
        // not yet set. The device id is ANDROID_ID, cut to 14 characters when it is longer than
        // 15; a 16-character id gives 14. Any exception lands in the catch, which sends the
        // request with a fixed device id.
        String appid = context.getResources().getString(R.string.streamer_appid);
        try {
            String uuid = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (tv.getIs_block().equalsIgnoreCase("yes") && country == null) {
                streamAfterCountry = true;
            } else if (tv.getIs_block().equalsIgnoreCase("yes") && !country.equalsIgnoreCase("th")) {
                AlertDialog.Builder messageBox = new AlertDialog.Builder(context);
                messageBox.setTitle("");
                messageBox.setMessage(context.getString(R.string.alerttextcountry));
                messageBox.setPositiveButton(R.string.button_ok, null);
                messageBox.show();

            } else {

                String deviceID = "";


                if (uuid.length() > 15) {
                    deviceID = uuid.substring(0, 14);
                } else {
                    deviceID = uuid;
                }

                //get video
                AjaxCallback<JSONObject> objectRequest = new AjaxCallback<>();
                // The answer is handled by callBackApiGetStreamCMSTablet, found by name. This
                // request uses the stream header value, unlike the list and category requests.
                objectRequest.url(api.getApiGetStreamCMS(content_id, deviceID, appid))
                        .type(JSONObject.class).weakHandler(this, "callBackApiGetStreamCMSTablet");
                objectRequest.header(APIHeaderParam.API_HEADER_KEY, APIHeaderParam.API_HEADER_VALUE_STREAM_V2);
                aq.ajax(objectRequest);
            }

        } catch (Exception ex) {

            //get video
            AjaxCallback<JSONObject> objectRequest = new AjaxCallback<>();
            objectRequest.url(api.getApiGetStreamCMS(content_id, "12345", appid))
                    .type(JSONObject.class).weakHandler(this, "callBackApiGetStreamCMSTablet");
            objectRequest.header(APIHeaderParam.API_HEADER_KEY, APIHeaderParam.API_HEADER_VALUE_STREAM_V2);
            aq.ajax(objectRequest);
        }
    }

    // callBackApiGetStreamCMS
    public void callBackApiGetStreamCMSTablet(String url, JSONObject json, AjaxStatus status) {

        try {
            // ext_code is compared as text, so both 200 and "200" pass. The stream plays when the
            // backout start cannot be parsed or has already passed, and a start still ahead shows
            // backOutAlert instead.
            if (String.valueOf(json.get("ext_code")).equalsIgnoreCase("200")) {
                JSONObject data = json.getJSONObject("data");
                streamEntity = parser.getStreamCMS(data, context.getResources().getString(R.string.ima_ads_id));

                if (streamEntity != null) {

                    // "T" becomes a space and a closing "Z" becomes "+0000", so the value fits
                    // "yyyy-MM-dd HH:mm:ssZ" and is read in its own zone.
                    String backout = streamEntity.getBackout_start_date().replace("T", " ").replaceAll("Z$", "+0000");
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ");

                    Date resultdate = null;

                    try {
                        resultdate = format.parse(backout);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    Date dateNow = new Date();

                    if (resultdate == null || dateNow.after(resultdate)) {


                        if (resultdate != null) {
                            // diff is milliseconds since the backout start: a start 90 seconds ago
                            // gives "90000".
                            long diff = System.currentTimeMillis() - resultdate.getTime();
                            String timeElapsed = "";
                            if (diff > 0) {
                                timeElapsed = String.valueOf(diff);
                            }

                            selectStreamCMS(timeElapsed);
                        } else {
                            selectStreamCMS("");
                        }

                    } else {
                        backOutAlert();
                    }
                }

            } else {
                // Any other ext_code shows the server's ext_msg, or the country message when that
                // text is empty.
                AlertDialog.Builder messageBox = new AlertDialog.Builder(context);
                messageBox.setTitle("");
                if (String.valueOf(json.get("ext_msg")).isEmpty() || String.valueOf(json.get("ext_msg")) == null) {
                    messageBox.setMessage(context.getString(R.string.alerttextcountry));
                } else {
                    messageBox.setMessage(String.valueOf(json.get("ext_msg")));
                }
                messageBox.setPositiveButton(R.string.button_ok, null);
                messageBox.show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the category shelf for the all-category id; the answer arrives by name in
     * callBackApiGetCategoryCMSTablet.
     */
    private void callApiCategory() {

        //get category
        AjaxCallback<JSONObject> objectRequest = new AjaxCallback<>();
        objectRequest.url(api.getApiGetCategoryCMS(context.getResources().getString(R.string.category_all_id))).type(JSONObject.class).weakHandler(this, "callBackApiGetCategoryCMSTablet");
        objectRequest.header(APIHeaderParam.API_HEADER_KEY, APIHeaderParam.API_HEADER_VALUE);
        aq.ajax(objectRequest);

    }

    public void callBackApiGetCategoryCMSTablet(String url, JSONObject json, AjaxStatus status) {
        try {

            // Fills categoryList only once, and later answers are ignored. It also makes the first
            // category the current menu and cate without fetching, so the next fetch, such as one
            // from refreshList, loads that category.
            if (categoryList == null) {
                JSONObject data = json.getJSONObject("data");
                JSONArray list = data.getJSONArray("shelf_items");
                categoryList = parser.getCategoryListTrueID(list);
                menu = categoryList.get(0);
                cate = menu.getId();
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // Callback
    @Override
    public void onFail(String msg) {
    }

    /**
     * Both failure callbacks ignore the error, so the thumbnail stays up and no message is shown.
     */
    @Override
    public void onFail(Exception ex) {
    }

    /**
     * Plays the given channel at once, unlike setTv, which only marks it to play on the next list
     * load.
     */
    public void playWithChannel(Channel tv) {
        this.tv = tv;
        playStreaming();
    }

    public void setTv(Channel tv) {
        this.isSetFirstPlay = true;

        this.tv = tv;
    }

    public boolean isPlay() {
        // Asks the player itself, which can differ from playerIsPlay. It needs init to have found
        // the player view.
        return exoplayerView.isPlaying();
    }

    /**
     * The icon shows pause while playerIsPlay is true and play otherwise.
     */
    private void setPlayPauseButton() {
        if (playerIsPlay) {
            playpausebutton.setBackgroundResource(R.drawable.pause);
        } else {
            playpausebutton.setBackgroundResource(R.drawable.play);
        }
    }

    /**
     * Reloads only the active tab's ad view, with that view's stored request.
     */
    private void reloadPublisherAds() {
        if (cate.equalsIgnoreCase("fav")) {
            mPublisherAdViewFav.loadAd(adRequestFav);
        } else {
            mPublisherAdView.loadAd(adRequest);
        }
    }
}
