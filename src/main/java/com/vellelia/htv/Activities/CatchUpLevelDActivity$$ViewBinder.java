/*
 * Wires the views of a CatchUpLevelDActivity layout into its fields and hooks its two tab buttons
 * to the activity's handlers. bind looks up each required id and casts it into the matching field.
 * For the catchup and coming ids it also sets a DebouncingOnClickListener that calls getCatchUp or
 * getComing on the target. unbind only nulls the fields; the click listeners stay on the views.
 */
package com.vellelia.htv.Activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellelia.htv.R;
import com.vellelia.htv.view.TrueTextView;

public class CatchUpLevelDActivity$$ViewBinder<T extends CatchUpLevelDActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_title, "field 'header_title'");
    target.header_title = finder.castView(view, R.id.header_title, "field 'header_title'");
    view = finder.findRequiredView(source, R.id.thum_program, "field 'thum_program'");
    target.thum_program = finder.castView(view, R.id.thum_program, "field 'thum_program'");
    view = finder.findRequiredView(source, R.id.logo_channel, "field 'logo_channel'");
    target.logo_channel = finder.castView(view, R.id.logo_channel, "field 'logo_channel'");
    view = finder.findRequiredView(source, R.id.title_channel, "field 'title_channel'");
    target.title_channel = finder.castView(view, R.id.title_channel, "field 'title_channel'");
    view = finder.findRequiredView(source, R.id.title_program, "field 'title_program'");
    target.title_program = finder.castView(view, R.id.title_program, "field 'title_program'");
    view = finder.findRequiredView(source, R.id.detail_program, "field 'detail_program'");
    target.detail_program = finder.castView(view, R.id.detail_program, "field 'detail_program'");
    // This description names both the field and the method. If the view is missing, the error then
    // reports both bindings that depend on it.
    view = finder.findRequiredView(source, R.id.catchup, "field 'catchupbtn' and method 'getCatchUp'");
    target.catchupbtn = finder.castView(view, R.id.catchup, "field 'catchupbtn'");
    // ButterKnife's DebouncingOnClickListener drops a repeat click that comes before the earlier
    // one's handling has re-enabled clicks. This keeps fast double taps from calling getCatchUp
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        // The listener keeps a reference to target, which is why target is final here.
        target.getCatchUp();
      }
    });
    view = finder.findRequiredView(source, R.id.coming, "field 'comingbtn' and method 'getComing'");
    target.comingbtn = finder.castView(view, R.id.coming, "field 'comingbtn'");
    // Coming tab: same debouncing as the catch-up button, calling getComing instead.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.getComing();
      }
    });
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.loadingframe, "field 'loadingframe'");
    target.loadingframe = finder.castView(view, R.id.loadingframe, "field 'loadingframe'");
  }

  /**
   * Only the fields are cleared. The listeners set in bind stay on the two buttons and still
   * reference the target.
   */
  @Override public void unbind(T target) {
    target.header_title = null;
    target.thum_program = null;
    target.logo_channel = null;
    target.title_channel = null;
    target.title_program = null;
    target.detail_program = null;
    target.catchupbtn = null;
    target.comingbtn = null;
    target.list = null;
    target.loadingframe = null;
  }
}
