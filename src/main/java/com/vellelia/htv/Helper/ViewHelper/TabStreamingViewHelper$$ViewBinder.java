/*
 * Connects a TabStreamingViewHelper to the views of its inflated layout. bind looks up each
 * required view by resource ID and casts it into the matching field of the target. It attaches
 * debounced click handlers, or a touch handler, that call back into the target's methods, and
 * unbind later clears the fields. ButterKnife.bind in the helper's init routes here, so every
 * listed ID must exist in the view passed as source. The target's fields are assigned directly, so
 * they cannot be private.
 */
package com.vellelia.htv.Helper.ViewHelper;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellelia.htv.R;
import com.vellelia.htv.view.SlidingLayer;
import com.vellelia.htv.view.TrueTextView;

/**
 * Parameterised on T so one binder serves TabStreamingViewHelper and any subclass of it.
 * ButterKnife finds this class by the $$ViewBinder suffix on the target's class name.
 */
public class TabStreamingViewHelper$$ViewBinder<T extends TabStreamingViewHelper> implements ButterKnife.ViewBinder<T> {
  /**
   * source is whatever was handed to ButterKnife.bind, here the inflated streaming_view root, and
   * finder resolves IDs against it. The one local view is reused for every lookup, so each
   * listener set below always goes on the view found just before it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the ID is absent, putting the quoted description in its
    // message, so a layout missing any of these views fails at bind time instead of leaving a null
    // field. castView fails in the same way if the view's class does not match the field's type.
    view = finder.findRequiredView(source, R.id.streaming_videoview, "field 'videoview'");
    target.videoview = finder.castView(view, R.id.streaming_videoview, "field 'videoview'");
    view = finder.findRequiredView(source, R.id.streaming_imagevideo, "field 'imagevideo'");
    target.imagevideo = finder.castView(view, R.id.streaming_imagevideo, "field 'imagevideo'");
    view = finder.findRequiredView(source, R.id.streaming_playpauseframe, "field 'playpauseframe'");
    target.playpauseframe = finder.castView(view, R.id.streaming_playpauseframe, "field 'playpauseframe'");
    view = finder.findRequiredView(source, R.id.streaming_playpausebutton, "field 'playpausebutton' and method 'playPauseVideo'");
    target.playpausebutton = finder.castView(view, R.id.streaming_playpausebutton, "field 'playpausebutton'");
    // Debounced so a burst of rapid taps produces a single call. The listener captures target, so
    // the helper stays reachable from this view for as long as the view lives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.playPauseVideo();
      }
    });
    view = finder.findRequiredView(source, R.id.slidinglayer, "field 'slidinglayer'");
    target.slidinglayer = finder.castView(view, R.id.slidinglayer, "field 'slidinglayer'");
    view = finder.findRequiredView(source, R.id.streaming_buttonshowlayout, "field 'buttonshowlayout' and method 'toggleSlidingLayer'");
    target.buttonshowlayout = finder.castView(view, R.id.streaming_buttonshowlayout, "field 'buttonshowlayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.toggleSlidingLayer();
      }
    });
    view = finder.findRequiredView(source, R.id.streaming_buttonfav, "field 'buttonfav' and method 'cateFav'");
    target.buttonfav = finder.castView(view, R.id.streaming_buttonfav, "field 'buttonfav'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.cateFav();
      }
    });
    view = finder.findRequiredView(source, R.id.streaming_buttonall, "field 'buttonall' and method 'cateAll'");
    target.buttonall = finder.castView(view, R.id.streaming_buttonall, "field 'buttonall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.cateAll();
      }
    });
    view = finder.findRequiredView(source, R.id.streaming_list, "field 'list'");
    target.list = finder.castView(view, R.id.streaming_list, "field 'list'");
    view = finder.findRequiredView(source, R.id.streaming_buttomframe, "field 'buttomframe'");
    target.buttomframe = finder.castView(view, R.id.streaming_buttomframe, "field 'buttomframe'");
    view = finder.findRequiredView(source, R.id.streaming_ads, "field 'ads'");
    target.ads = finder.castView(view, R.id.streaming_ads, "field 'ads'");
    view = finder.findRequiredView(source, R.id.streaming_channelframe, "field 'channelframe'");
    target.channelframe = finder.castView(view, R.id.streaming_channelframe, "field 'channelframe'");
    view = finder.findRequiredView(source, R.id.streaming_titlevideo, "field 'titlevideo'");
    target.titlevideo = finder.castView(view, R.id.streaming_titlevideo, "field 'titlevideo'");
    view = finder.findRequiredView(source, R.id.streaming_viewnum, "field 'viewnum'");
    target.viewnum = finder.castView(view, R.id.streaming_viewnum, "field 'viewnum'");
    view = finder.findRequiredView(source, R.id.streaming_viewtext, "field 'viewtext'");
    target.viewtext = finder.castView(view, R.id.streaming_viewtext, "field 'viewtext'");
    // The numbered category buttons call the same cateFav and cateAll handlers as buttonfav and
    // buttonall. Those handlers keep both pairs in the same selected state.
    view = finder.findRequiredView(source, R.id.streaming_categorybutton1, "field 'buttonfav1' and method 'cateFav'");
    target.buttonfav1 = finder.castView(view, R.id.streaming_categorybutton1, "field 'buttonfav1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.cateFav();
      }
    });
    view = finder.findRequiredView(source, R.id.streaming_categorybutton2, "field 'buttonall1' and method 'cateAll'");
    target.buttonall1 = finder.castView(view, R.id.streaming_categorybutton2, "field 'buttonall1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.cateAll();
      }
    });
    view = finder.findRequiredView(source, R.id.streaming_categorytitle, "field 'categorytitle'");
    target.categorytitle = finder.castView(view, R.id.streaming_categorytitle, "field 'categorytitle'");
    view = finder.findRequiredView(source, R.id.streaming_editbutton, "field 'editbutton' and method 'editFavorite'");
    target.editbutton = finder.castView(view, R.id.streaming_editbutton, "field 'editbutton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.editFavorite();
      }
    });
    view = finder.findRequiredView(source, R.id.streaming_gridview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.streaming_gridview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.streaming_loadinghorizontallistview, "field 'loadinglistview'");
    target.loadinglistview = finder.castView(view, R.id.streaming_loadinghorizontallistview, "field 'loadinglistview'");
    view = finder.findRequiredView(source, R.id.streaming_infoframe, "field 'infoframe'");
    target.infoframe = finder.castView(view, R.id.streaming_infoframe, "field 'infoframe'");
    view = finder.findRequiredView(source, R.id.streaming_donebutton, "field 'donebutton' and method 'hideInfo'");
    target.donebutton = finder.castView(view, R.id.streaming_donebutton, "field 'donebutton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.hideInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.streaming_titlevideoinfo, "field 'titlevideoinfo'");
    target.titlevideoinfo = finder.castView(view, R.id.streaming_titlevideoinfo, "field 'titlevideoinfo'");
    view = finder.findRequiredView(source, R.id.streaming_textinfo, "field 'textinfo'");
    target.textinfo = finder.castView(view, R.id.streaming_textinfo, "field 'textinfo'");
    view = finder.findRequiredView(source, R.id.streaming_catchupbutton, "field 'catchupbutton' and method 'catchUpContent'");
    target.catchupbutton = finder.castView(view, R.id.streaming_catchupbutton, "field 'catchupbutton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.catchUpContent();
      }
    });
    view = finder.findRequiredView(source, R.id.streaming_catchuptext, "field 'catchuptext'");
    target.catchuptext = finder.castView(view, R.id.streaming_catchuptext, "field 'catchuptext'");
    view = finder.findRequiredView(source, R.id.streaming_favouritebutton, "field 'favouritebutton' and method 'favouriteContent'");
    target.favouritebutton = finder.castView(view, R.id.streaming_favouritebutton, "field 'favouritebutton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.favouriteContent();
      }
    });
    // Info, share and the player view are bound only for their handlers. They have no field, so
    // unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.streaming_infobutton, "method 'showInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.streaming_sharebutton, "method 'shareContent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.shareContent();
      }
    });
    view = finder.findRequiredView(source, R.id.exoplayer_view, "method 'openPlayPauseFrame'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(
        View p0,
        MotionEvent p1
      ) {
        // The handler's result is passed straight through. openPlayPauseFrame always returns
        // false, so the touch is not consumed and the player view still receives it.
        return target.openPlayPauseFrame();
      }
    });
  }

  /**
   * Nulls every bound field so the helper stops holding the views. The listeners set in bind stay
   * attached to the views and still reference target.
   */
  @Override public void unbind(T target) {
    target.videoview = null;
    target.imagevideo = null;
    target.playpauseframe = null;
    target.playpausebutton = null;
    target.slidinglayer = null;
    target.buttonshowlayout = null;
    target.buttonfav = null;
    target.buttonall = null;
    target.list = null;
    target.buttomframe = null;
    target.ads = null;
    target.channelframe = null;
    target.titlevideo = null;
    target.viewnum = null;
    target.viewtext = null;
    target.buttonfav1 = null;
    target.buttonall1 = null;
    target.categorytitle = null;
    target.editbutton = null;
    target.recyclerview = null;
    target.loadinglistview = null;
    target.infoframe = null;
    target.donebutton = null;
    target.titlevideoinfo = null;
    target.textinfo = null;
    target.catchupbutton = null;
    target.catchuptext = null;
    target.favouritebutton = null;
  }
}
