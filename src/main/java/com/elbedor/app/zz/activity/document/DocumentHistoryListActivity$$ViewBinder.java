/*
 * Binds DocumentHistoryListActivity's title, list view, no-data layout and pull-to-refresh frame
 * from the layout by id into its fields, and clears them on unbind.
 */
package com.elbedor.app.zz.activity.document;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elbedor.app.android.yd.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class DocumentHistoryListActivity$$ViewBinder<T extends com.elbedor.app.zz.activity.document.DocumentHistoryListActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView call fails when its id is absent, so the layout must contain all four
    // views.
    view = finder.findRequiredView(source, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    target.textTitleTopTitle = finder.castView(view, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    view = finder.findRequiredView(source, R.id.lv_normal_list, "field 'lvNormalList'");
    target.lvNormalList = finder.castView(view, R.id.lv_normal_list, "field 'lvNormalList'");
    view = finder.findRequiredView(source, R.id.ll_no_data, "field 'llNoData'");
    target.llNoData = finder.castView(view, R.id.ll_no_data, "field 'llNoData'");
    view = finder.findRequiredView(source, R.id.rotate_header_list_view_frame, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.rotate_header_list_view_frame, "field 'mPtrFrame'");
  }

  /**
   * All four fields are cleared here, so they must not be used after unbind until bind runs again.
   */
  @Override public void unbind(T target) {
    target.textTitleTopTitle = null;
    target.lvNormalList = null;
    target.llNoData = null;
    target.mPtrFrame = null;
  }
}
