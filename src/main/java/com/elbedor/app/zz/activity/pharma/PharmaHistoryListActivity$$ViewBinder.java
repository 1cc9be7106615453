/*
 * Uses ButterKnife to find the collection list activity's title text, list view, empty-state
 * layout and pull-to-refresh frame by id. Each view is assigned to the matching activity field,
 * and a missing view fails with the quoted field name. unbind sets all four fields back to null.
 */
package com.elbedor.app.zz.activity.pharma;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elbedor.app.android.yd.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PharmaHistoryListActivity$$ViewBinder<T extends PharmaHistoryListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and castView then converts the found view to
    // the field's declared type.
    view = finder.findRequiredView(source, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    target.textTitleTopTitle = finder.castView(view, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    view = finder.findRequiredView(source, R.id.lv_normal_list, "field 'lvNormalList'");
    target.lvNormalList = finder.castView(view, R.id.lv_normal_list, "field 'lvNormalList'");
    view = finder.findRequiredView(source, R.id.ll_no_data, "field 'llNoData'");
    target.llNoData = finder.castView(view, R.id.ll_no_data, "field 'llNoData'");
    // This frame wraps the list and gives it pull-to-refresh. The activity drives it through its
    // ptr handler.
    view = finder.findRequiredView(source, R.id.rotate_header_list_view_frame, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.rotate_header_list_view_frame, "field 'mPtrFrame'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to its views after unbinding.
    target.textTitleTopTitle = null;
    target.lvNormalList = null;
    target.llNoData = null;
    target.mPtrFrame = null;
  }
}
