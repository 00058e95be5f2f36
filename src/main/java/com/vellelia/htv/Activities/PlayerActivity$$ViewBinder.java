/*
 * Looks up the video view and loading frame by resource id and assigns them to a PlayerActivity's
 * fields, with findRequiredView throwing if either is absent from the layout.
 */
package com.vellelia.htv.Activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.vellelia.htv.R;

public class PlayerActivity$$ViewBinder<T extends PlayerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.videoview, "field 'videoview'");
    target.videoview = finder.castView(view, R.id.videoview, "field 'videoview'");
    view = finder.findRequiredView(source, R.id.loadingframe, "field 'loadingframe'");
    target.loadingframe = finder.castView(view, R.id.loadingframe, "field 'loadingframe'");
  }

  /**
   * Clears both fields, so the activity must be bound again before they are used.
   */
  @Override public void unbind(T target) {
    target.videoview = null;
    target.loadingframe = null;
  }
}
