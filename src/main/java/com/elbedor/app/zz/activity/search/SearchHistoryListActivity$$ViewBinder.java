/*
 * Binds the history screen's title text, list, pull-to-refresh frame and empty-state layout from a
 * view root into the target activity, and clears all four fields on unbind. Each view is required:
 * a missing id makes findRequiredView fail with a message naming the field, and castView converts
 * the found view to the field's type.
 */
package com.elbedor.app.zz.activity.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elbedor.app.android.yd.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class SearchHistoryListActivity$$ViewBinder<T extends com.elbedor.app.zz.activity.search.SearchHistoryListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    target.textTitleTopTitle = finder.castView(view, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    view = finder.findRequiredView(source, R.id.lv_normal_list, "field 'lvNormalList'");
    target.lvNormalList = finder.castView(view, R.id.lv_normal_list, "field 'lvNormalList'");
    view = finder.findRequiredView(source, R.id.rotate_header_list_view_frame, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.rotate_header_list_view_frame, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.ll_no_data, "field 'noDataLinearLayout'");
    target.noDataLinearLayout = finder.castView(view, R.id.ll_no_data, "field 'noDataLinearLayout'");
  }

  /**
   * Nulling the fields drops the activity's references to its views.
   */
  @Override public void unbind(T target) {
    target.textTitleTopTitle = null;
    target.lvNormalList = null;
    target.mPtrFrame = null;
    target.noDataLinearLayout = null;
  }
}
