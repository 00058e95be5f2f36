/*
 * Wires each view of a CatchUpActivity layout into its matching field, and clears those fields on
 * unbind. bind looks up every id with findRequiredView, and castView then fits the view to the
 * field's type. The quoted field name goes into the error ButterKnife raises when a view is
 * missing or has the wrong type. The order of lookups follows no dependency between fields.
 */
package com.vellelia.htv.Activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vellelia.htv.R;
import com.vellelia.htv.view.TrueTextView;

public class CatchUpActivity$$ViewBinder<T extends CatchUpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_title, "field 'header_title'");
    target.header_title = finder.castView(view, R.id.header_title, "field 'header_title'");
    view = finder.findRequiredView(source, R.id.thum_channel, "field 'thum_channel'");
    target.thum_channel = finder.castView(view, R.id.thum_channel, "field 'thum_channel'");
    view = finder.findRequiredView(source, R.id.title_channel, "field 'title_channel'");
    target.title_channel = finder.castView(view, R.id.title_channel, "field 'title_channel'");
    view = finder.findRequiredView(source, R.id.list_catchup, "field 'list_catchup'");
    target.list_catchup = finder.castView(view, R.id.list_catchup, "field 'list_catchup'");
    view = finder.findRequiredView(source, R.id.loadingframe, "field 'loadingframe'");
    target.loadingframe = finder.castView(view, R.id.loadingframe, "field 'loadingframe'");
    view = finder.findRequiredView(source, R.id.datelist, "field 'datelist'");
    target.datelist = finder.castView(view, R.id.datelist, "field 'datelist'");
  }

  /**
   * Nulling every bound field lets the activity release its views. After this call, any use of
   * these fields in the activity would hit null.
   */
  @Override public void unbind(T target) {
    target.header_title = null;
    target.thum_channel = null;
    target.title_channel = null;
    target.list_catchup = null;
    target.loadingframe = null;
    target.datelist = null;
  }
}
