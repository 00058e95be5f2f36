/*
 * Connects a TabStreamingViewTabletHelper to its inflated tablet layout. bind looks up each view
 * by resource id inside source and casts it into the matching field of target; for buttons it also
 * attaches a listener that forwards to one of target's handler methods. unbind later clears the
 * fields. bind has to run once the layout exists and before the target touches any field, since
 * the handlers read those fields. The share button, the favourite button and the player view
 * receive only a listener and no field.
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
import com.vellelia.htv.view.TrueTextView;

/**
 * The bound on T lets this binder serve the helper or any subclass of it, because it only touches
 * members the helper itself declares. ButterKnife finds this class by the $$ViewBinder suffix
 * added to the target's class name.
 */
public class TabStreamingViewTabletHelper$$ViewBinder<T extends TabStreamingViewTabletHelper> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a single id absent from source stops binding with an
   * exception whose message includes the quoted description passed in, such as the field and
   * method names for a clickable view. Fields bound before such a failure stay set on target.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. The listeners call through target rather than through
    // this variable, so reassigning it afterwards does not change what an earlier listener does.
    View view;
    view = finder.findRequiredView(source, R.id.streaming_videoview, "field 'videoview'");
    // castView casts to the type of the field being assigned, inferred from the left-hand side. A
    // view of another class at this id fails here with a message naming videoview.
    target.videoview = finder.castView(view, R.id.streaming_videoview, "field 'videoview'");
    view = finder.findRequiredView(source, R.id.streaming_imagevideo, "field 'imagevideo'");
    target.imagevideo = finder.castView(view, R.id.streaming_imagevideo, "field 'imagevideo'");
    view = finder.findRequiredView(source, R.id.streaming_playpauseframe, "field 'playpauseframe'");
    target.playpauseframe = finder.castView(view, R.id.streaming_playpauseframe, "field 'playpauseframe'");
    view = finder.findRequiredView(source, R.id.streaming_playpausebutton, "field 'playpausebutton' and method 'playPauseVideo'");
    target.playpausebutton = finder.castView(view, R.id.streaming_playpausebutton, "field 'playpausebutton'");
    // DebouncingOnClickListener lets one click through and ignores further clicks, on any view
    // that uses it, until the main thread has run a reset that it posts. A quick double tap
    // therefore runs playPauseVideo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.playPauseVideo();
      }
    });
    view = finder.findRequiredView(source, R.id.streaming_fullscreenbutton, "field 'fullscreenbutton' and method 'toggleFullScreen'");
    target.fullscreenbutton = finder.castView(view, R.id.streaming_fullscreenbutton, "field 'fullscreenbutton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.toggleFullScreen();
      }
    });
    view = finder.findRequiredView(source, R.id.streaming_buttomframe, "field 'buttomframe'");
    target.buttomframe = finder.castView(view, R.id.streaming_buttomframe, "field 'buttomframe'");
    view = finder.findRequiredView(source, R.id.streaming_ads, "field 'ads' and method 'goToGooglePlayStore'");
    target.ads = finder.castView(view, R.id.streaming_ads, "field 'ads'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.goToGooglePlayStore();
      }
    });
    view = finder.findRequiredView(source, R.id.streaming_channelframe, "field 'channelframe'");
    target.channelframe = finder.castView(view, R.id.streaming_channelframe, "field 'channelframe'");
    view = finder.findRequiredView(source, R.id.streaming_titlevideo, "field 'titlevideo'");
    target.titlevideo = finder.castView(view, R.id.streaming_titlevideo, "field 'titlevideo'");
    view = finder.findRequiredView(source, R.id.streaming_infobutton, "field 'infobutton' and method 'showInfo'");
    target.infobutton = finder.castView(view, R.id.streaming_infobutton, "field 'infobutton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.streaming_viewnum, "field 'viewnum'");
    target.viewnum = finder.castView(view, R.id.streaming_viewnum, "field 'viewnum'");
    view = finder.findRequiredView(source, R.id.streaming_viewtext, "field 'viewtext'");
    target.viewtext = finder.castView(view, R.id.streaming_viewtext, "field 'viewtext'");
    view = finder.findRequiredView(source, R.id.streaming_portbottomframe, "field 'portbottomframe'");
    target.portbottomframe = finder.castView(view, R.id.streaming_portbottomframe, "field 'portbottomframe'");
    // This button and buttonfav_right further down both call cateFav, and the two All buttons both
    // call cateAll, so the lower and right-hand category panes switch the same state. The two edit
    // buttons share editFavorite in the same way.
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
    // Field names do not always follow the ids: streaming_gridview fills recyclerview and
    // streaming_gridview_right fills list, so search by id when tracing a view.
    view = finder.findRequiredView(source, R.id.streaming_gridview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.streaming_gridview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.streaming_loadinghorizontallistview, "field 'loadinglistview'");
    target.loadinglistview = finder.castView(view, R.id.streaming_loadinghorizontallistview, "field 'loadinglistview'");
    view = finder.findRequiredView(source, R.id.streaming_textinfobottomframe, "field 'textinfobottomframe'");
    target.textinfobottomframe = finder.castView(view, R.id.streaming_textinfobottomframe, "field 'textinfobottomframe'");
    view = finder.findRequiredView(source, R.id.streaming_textinfobottom, "field 'textinfobottom'");
    target.textinfobottom = finder.castView(view, R.id.streaming_textinfobottom, "field 'textinfobottom'");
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
    view = finder.findRequiredView(source, R.id.streaming_rightframe, "field 'rightframe'");
    target.rightframe = finder.castView(view, R.id.streaming_rightframe, "field 'rightframe'");
    view = finder.findRequiredView(source, R.id.streaming_categorybutton1_right, "field 'buttonfav_right' and method 'cateFav'");
    target.buttonfav_right = finder.castView(view, R.id.streaming_categorybutton1_right, "field 'buttonfav_right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.cateFav();
      }
    });
    view = finder.findRequiredView(source, R.id.streaming_categorybutton2_right, "field 'buttonall_right' and method 'cateAll'");
    target.buttonall_right = finder.castView(view, R.id.streaming_categorybutton2_right, "field 'buttonall_right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.cateAll();
      }
    });
    view = finder.findRequiredView(source, R.id.streaming_categorytitle_right, "field 'categorytitle_right'");
    target.categorytitle_right = finder.castView(view, R.id.streaming_categorytitle_right, "field 'categorytitle_right'");
    view = finder.findRequiredView(source, R.id.streaming_editbutton_right, "field 'editbutton_right' and method 'editFavorite'");
    target.editbutton_right = finder.castView(view, R.id.streaming_editbutton_right, "field 'editbutton_right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.editFavorite();
      }
    });
    view = finder.findRequiredView(source, R.id.streaming_gridview_right, "field 'list'");
    target.list = finder.castView(view, R.id.streaming_gridview_right, "field 'list'");
    view = finder.findRequiredView(source, R.id.streaming_loading_right, "field 'loading_right'");
    target.loading_right = finder.castView(view, R.id.streaming_loading_right, "field 'loading_right'");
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
    // This button has no field, so only a listener is set and unbind has nothing to clear for it.
    // The favourite button below is handled the same way.
    view = finder.findRequiredView(source, R.id.streaming_sharebutton, "method 'shareContent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.shareContent();
      }
    });
    view = finder.findRequiredView(source, R.id.streaming_favouritebutton, "method 'favouriteContent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.favouriteContent();
      }
    });
    // The player view gets a touch listener, not a click one, and returns whatever
    // openPlayPauseFrame returns. The helper returns false, so the touch is not consumed and the
    // view's own touch handling still runs after the play/pause bar is shown.
    view = finder.findRequiredView(source, R.id.exoplayer_view, "method 'openPlayPauseFrame'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(
        View p0, 
        MotionEvent p1
      ) {
        return target.openPlayPauseFrame();
      }
    });
  }

  /**
   * Only fields are cleared here. The listeners set in bind stay on the views and still call into
   * target if those views receive input, and the three listener-only views have no field to null.
   */
  @Override public void unbind(T target) {
    target.videoview = null;
    target.imagevideo = null;
    target.playpauseframe = null;
    target.playpausebutton = null;
    target.fullscreenbutton = null;
    target.buttomframe = null;
    target.ads = null;
    target.channelframe = null;
    target.titlevideo = null;
    target.infobutton = null;
    target.viewnum = null;
    target.viewtext = null;
    target.portbottomframe = null;
    target.buttonfav1 = null;
    target.buttonall1 = null;
    target.categorytitle = null;
    target.editbutton = null;
    target.recyclerview = null;
    target.loadinglistview = null;
    target.textinfobottomframe = null;
    target.textinfobottom = null;
    target.infoframe = null;
    target.donebutton = null;
    target.titlevideoinfo = null;
    target.textinfo = null;
    target.rightframe = null;
    target.buttonfav_right = null;
    target.buttonall_right = null;
    target.categorytitle_right = null;
    target.editbutton_right = null;
    target.list = null;
    target.loading_right = null;
    target.catchupbutton = null;
    target.catchuptext = null;
  }
}
